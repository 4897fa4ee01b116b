/*
 * Passes a switch's checked changes to the SettingSwitchView's observer, but only while the view's
 * ignoreChanges flag is false. The view can set that flag to change the checked state itself
 * without the change being reported as a user action.
 */
package com.quarovex.quarovex.views;

import android.widget.CompoundButton;

class SettingSwitchViewCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingSwitchView switchView;

    SettingSwitchViewCheckedChangeListener(SettingSwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!switchView.ignoreChanges) {
            SettingSwitchViewObserver observer = switchView.getObserver();

            if (observer != null)
                observer.onSwitchCheckedChanged(switchView, isChecked);
        }
    }
}
