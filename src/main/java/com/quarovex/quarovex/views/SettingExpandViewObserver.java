/*
 * Callback for a click on a SettingExpandView.
 */
package com.quarovex.quarovex.views;

public interface SettingExpandViewObserver {
    public void onSettingExpandClicked(SettingExpandView settingView);
}
