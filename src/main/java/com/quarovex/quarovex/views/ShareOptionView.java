/*
 * A row in a share chooser showing one app's label and icon. It is inflated through the static
 * helper, its two children are bound in onFinishInflate, and bind fills them from a ResolveInfo.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.livestream.R;

public class ShareOptionView extends RelativeLayout {

    private TextView titleView;
    private ImageView iconView;

    private ResolveInfo resolveInfo;

    public ShareOptionView(Context context) {
        this(context, null);
    }

    public ShareOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates an unattached row from the share-option layout. The root must be this class.
     */
    public static ShareOptionView inflate(ViewGroup parent) {
        ShareOptionView view = (ShareOptionView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_share_option, parent, false);

        return view;
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.title_textview);
        iconView = (ImageView) findViewById(R.id.icon_imageview);
    }

    // OVERRIDDEN METHODS

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    // PUBLIC

    public void bind(Context context, ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;

        if (this.resolveInfo != null) {
            // Get the name and icon of the app
            titleView.setText(this.resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
            iconView.setImageDrawable(this.resolveInfo.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
        }
    }
}
