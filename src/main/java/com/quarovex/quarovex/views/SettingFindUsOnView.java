/*
 * A settings row holding two image buttons, facebookButton and twitterButton. After inflation,
 * onFinishInflate binds them and gives each button its own listener. The primary listener goes on
 * the first button and the secondary on the second, and both receive this view. Through
 * getObserver and getSetting, those listeners can reach the weakly held observer and the stored
 * SettingsItem.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.quarovex.quarovex.fragments.SettingsItem;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class SettingFindUsOnView extends RelativeLayout {

    private ImageButton facebookButton;
    private ImageButton twitterButton;
    private SettingsItem setting;
    private WeakReference<SettingFindUsOnViewObserver> observer;

    public SettingFindUsOnView(Context context) {
        this(context, null);
    }

    public SettingFindUsOnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingFindUsOnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast relies on the layout's root being this class. attachToRoot false leaves adding the
     * row to the caller.
     */
    public static SettingFindUsOnView inflate(ViewGroup parent) {
        SettingFindUsOnView view = (SettingFindUsOnView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_setting_find_us_on, parent, false);

        return view;
    }

    /**
     * Separate listener classes let a tap on each button be told apart without checking which view
     * was clicked.
     */
    private void initViews() {
        facebookButton = (ImageButton) findViewById(R.id.facebook_imagebutton);
        twitterButton = (ImageButton) findViewById(R.id.twitter_imagebutton);

        // Add click listeners
        facebookButton.setOnClickListener(new SettingFindUsOnViewPrimaryClickListener(this));
        twitterButton.setOnClickListener(new SettingFindUsOnViewSecondaryClickListener(this));
    }

    // GETTERS & SETTERS

    public SettingFindUsOnViewObserver getObserver() { return observer != null ? observer.get() : null; }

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

    public void setObserver(SettingFindUsOnViewObserver observer) {
        // Held weakly. getObserver yields null if this was never called or the observer is gone.
        this.observer = new WeakReference<>(observer);
    }

    /**
     * Only stores the item. Unlike the other setting rows, nothing on screen changes.
     */
    public void setSetting(SettingsItem setting) {
        this.setting = setting;
    }
}
