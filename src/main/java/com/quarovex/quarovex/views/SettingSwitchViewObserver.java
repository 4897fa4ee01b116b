/*
 * Callbacks for a click on a switch row and for its checked change.
 */
package com.quarovex.quarovex.views;

public interface SettingSwitchViewObserver {
    public void onSwitchClicked(SettingSwitchView settingView);
    public void onSwitchCheckedChanged(SettingSwitchView settingView, boolean isChecked);
}
