/*
 * Receives push broadcasts for a BaseActivity and shows the pushed text in that activity's
 * notification popup. The text is read from a pushData bundle inside the intent extras under the
 * key message; if the extras, the bundle or the message is missing, no popup appears. The
 * broadcast is aborted in every case, even when nothing was shown.
 */
package com.quarovex.quarovex.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarovex.quarovex.util.Logger;

class PushBroadcastReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    PushBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(activity.className, "Received push broadcast");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bundle data = extras.getBundle("pushData");
            if (data != null) {
                String message = data.getString("message");
                if (message != null) {
                    activity.showNotificationPopup(message);
                }
            }
        }

        // Stop the ordered broadcast from reaching other receivers
        abortBroadcast();
    }
}
