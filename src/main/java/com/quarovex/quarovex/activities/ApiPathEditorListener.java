/*
 * Saves a typed API path to AppSettings when editing ends, adding a trailing slash if missing;
 * unlike the host field there is no format check, so any non-empty text is stored.
 */
package com.quarovex.quarovex.activities;

import android.view.KeyEvent;
import android.widget.TextView;

import com.quarovex.quarovex.data.managers.AppSettings;

class ApiPathEditorListener implements TextView.OnEditorActionListener {
    final LoginSelectActivity activity;

    ApiPathEditorListener(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            String url = v.getText().toString();
            if (url.length() > 0) {
                if (!url.endsWith("/")) {
                    url += "/";
                }

                AppSettings.getInstance().setApiPath(url);
            }
        }
        return false;
    }
}
