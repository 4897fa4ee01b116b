/*
 * A settings row with a title, an optional info button and a toggle switch. After inflation, the
 * info button gets a click listener and the switch gets a checked-change listener, both receiving
 * this view. setChecked can change the switch while ignoreChanges is raised, so those updates can
 * be told apart from user toggles. setSetting fills the title, and setWithInfo shows or hides the
 * info button.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.fragments.SettingsItem;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;

public class SettingSwitchView extends RelativeLayout {

    private TextView titleView;
    private ImageButton infoButton;
    private SwitchCompat toggleSwitch;

    /**
     * Starts false, but the info button's visibility comes from the layout until setWithInfo is
     * called.
     */
    private boolean withInfo = false;
    private SettingsItem setting;
    private WeakReference<SettingSwitchViewObserver> observer;

    public SettingSwitchView(Context context) {
        this(context, null);
    }

    public SettingSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the switch row without attaching it. The layout root must be this class.
     */
    public static SettingSwitchView inflate(ViewGroup parent) {
        SettingSwitchView view = (SettingSwitchView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_setting_switch, parent, false);

        return view;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_textview);
        infoButton = (ImageButton) findViewById(R.id.info_imagebutton);
        toggleSwitch = (SwitchCompat) findViewById(R.id.toggle_switch);

        // Add click listeners
        infoButton.setOnClickListener(new SettingSwitchViewClickListener(this));
        toggleSwitch.setOnCheckedChangeListener(new SettingSwitchViewCheckedChangeListener(this));
    }

    // GETTERS & SETTERS

    boolean ignoreChanges = false;
    /**
     * SwitchCompat calls its checked-change listener inside setChecked, and only when the state
     * actually changes. With ignoreChange true, that callback therefore runs while ignoreChanges
     * is true. If the state is already isChecked, no callback fires and the flag just goes up and
     * down.
     */
    public void setChecked(boolean isChecked, boolean ignoreChange) {
        if (ignoreChange)
        {
            ignoreChanges = true;
            toggleSwitch.setChecked(isChecked);
            // Cleared right away, so later taps by the user are treated as real changes.
            ignoreChanges = false;
        }
        else {
           toggleSwitch.setChecked(isChecked);
        }
    }

    public SettingSwitchViewObserver getObserver() { return observer != null ? observer.get() : null; }

    public SettingsItem getSetting() {
        return setting;
    }

    public boolean getWithInfo() {
        return withInfo;
    }

    // OVERRIDDEN METHODS

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    // PUBLIC

    public void setObserver(SettingSwitchViewObserver observer) {
        this.observer = new WeakReference<>(observer);
    }

    /**
     * The title is updated only for a non-null item. A null item is stored but leaves the old
     * title.
     */
    public void setSetting(SettingsItem setting) {
        this.setting = setting;

        if (this.setting != null) {
            this.titleView.setText(this.setting.getTitle());
        }
    }

    /**
     * Must be called after inflation. INVISIBLE keeps the button's space, so the title and switch
     * do not move.
     */
    public void setWithInfo(boolean withInfo) {
        this.withInfo = withInfo;

        this.infoButton.setVisibility(this.withInfo ? View.VISIBLE : View.INVISIBLE);
    }
}
