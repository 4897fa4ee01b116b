/*
 * Forwards a click on a SettingExpandView to its observer. The observer is read through
 * getObserver on each click, and the click is dropped when none is set.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class SettingExpandViewClickListener implements View.OnClickListener {
    final SettingExpandView settingView;

    SettingExpandViewClickListener(SettingExpandView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        SettingExpandViewObserver observer = settingView.getObserver();

        if (observer != null)
            observer.onSettingExpandClicked(settingView);
    }
}
