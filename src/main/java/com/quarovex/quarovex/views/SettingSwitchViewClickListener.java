/*
 * Forwards a click on a SettingSwitchView to its observer's onSwitchClicked. The observer is read
 * at click time and may be null.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class SettingSwitchViewClickListener implements View.OnClickListener {
    final SettingSwitchView switchView;

    SettingSwitchViewClickListener(SettingSwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onClick(View v) {
        SettingSwitchViewObserver observer = switchView.getObserver();

        if (observer != null)
            observer.onSwitchClicked(switchView);
    }
}
