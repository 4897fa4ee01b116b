/*
 * Forwards a switch's checked change to SocialService.setBroadcastNotification for the user shown
 * by a BroadcastNotificationView, passing the new state and the view itself.
 */
package com.quarovex.quarovex.views;

import android.widget.CompoundButton;

import com.quarovex.quarovex.data.fetch.SocialService;

class BroadcastNotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BroadcastNotificationView switchView;

    BroadcastNotificationCheckListener(BroadcastNotificationView switchView) {
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No request goes out while the view's updatingToggle flag is set or the view has no user.
        if (!switchView.updatingToggle && switchView.user != null) {
            SocialService.setBroadcastNotification(switchView.user.getUserId(), isChecked, switchView);
        }
    }
}
