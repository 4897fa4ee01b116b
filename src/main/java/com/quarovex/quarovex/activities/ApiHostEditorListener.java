/*
 * Saves a typed API host to AppSettings when editing ends: a trailing slash is added if missing,
 * and the text is stored only if it then matches Android's web URL pattern.
 */
package com.quarovex.quarovex.activities;

import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quarovex.quarovex.data.managers.AppSettings;

class ApiHostEditorListener implements TextView.OnEditorActionListener {
    final LoginSelectActivity activity;

    ApiHostEditorListener(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for keyboard IME actions; checking ACTION_UP for real key events stops
        // one Enter press from saving on both its down and up events.
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            String url = v.getText().toString();
            if (url.length() > 0) {
                if (!url.endsWith("/")) {
                    url += "/";
                }

                // Text that fails the pattern is dropped without any message, so the previously
                // stored host stays in effect.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    AppSettings.getInstance().setApiHost(url);
                }
            }
        }
        return false;
    }
}
