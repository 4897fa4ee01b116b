/*
 * Callbacks for the two actions of a SettingFindUsOnView.
 */
package com.quarovex.quarovex.views;

public interface SettingFindUsOnViewObserver {
    void onFindUsOnPrimaryAction(SettingFindUsOnView settingView);
    void onFindUsOnSecondaryAction(SettingFindUsOnView settingView);
}
