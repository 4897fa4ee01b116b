/*
 * A settings row that shows a SettingsItem's title, where the whole row is clickable. After
 * inflation, the children are bound and a click listener that receives this view is set on the
 * row. Through getSetting and getObserver, that listener can reach the item and the observer. The
 * observer is held weakly, so getObserver can return null.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.fragments.SettingsItem;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class SettingExpandView extends RelativeLayout {

    private TextView titleView;
    private ImageButton expandButton;
    private SettingsItem setting;
    private WeakReference<SettingExpandViewObserver> observer;

    public SettingExpandView(Context context) {
        this(context, null);
    }

    public SettingExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with attachToRoot false. The layout root must be this class for the cast to work.
     */
    public static SettingExpandView inflate(ViewGroup parent) {
        SettingExpandView view = (SettingExpandView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_setting_expand, parent, false);

        return view;
    }

    /**
     * The listener is on the row itself, so a tap anywhere that no clickable child consumes
     * reaches it.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_textview);
        expandButton = (ImageButton) findViewById(R.id.expand_imagebutton);

        // Add click listeners
        this.setOnClickListener(new SettingExpandViewClickListener(this));
    }

    // GETTERS & SETTERS

    public SettingExpandViewObserver getObserver() { return observer != null ? observer.get() : null; }

    public SettingsItem getSetting() {
        return setting;
    }

    // OVERRIDDEN METHODS

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    // PUBLIC

    public void setObserver(SettingExpandViewObserver observer) {
        // getObserver returns null until this is called, and again once the observer has been
        // collected, so callers must check.
        this.observer = new WeakReference<>(observer);
    }

    /**
     * A null setting is stored, but the title keeps whatever text it already had.
     */
    public void setSetting(SettingsItem setting) {
        this.setting = setting;

        if (this.setting != null) {
            this.titleView.setText(this.setting.getTitle());
        }
    }
}
