/*
 * A profile tab header showing a count and a title. Its background switches between white and gray
 * when its selected state changes. The children are bound in onFinishInflate, so setCount and
 * setTitle work only after inflation.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.livestream.R;

public class ProfileTabView extends RelativeLayout {

    private TextView countView;
    private TextView titleView;

    /**
     * Field initializers run after the super constructor, so getResources() is available here.
     * Both colors are resolved once for the view's lifetime.
     */
    private final int selectedColor = getResources().getColor(R.color.white);
    private final int unselectedColor = getResources().getColor(R.color.unselected_tab_gray);

    public ProfileTabView(Context context)
    {
        this(context, null);
    }

    public ProfileTabView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ProfileTabView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.count_textview);
        titleView = (TextView) findViewById(R.id.title_textview);
    }

    // PUBLIC METHODS

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    public void setCount(String text) {
        countView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? selectedColor : unselectedColor);
    }

    /**
     * Requires inflation to have finished. Otherwise titleView is still null.
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }
}
