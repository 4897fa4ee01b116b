/*
 * Completes the request started by AppSettings.fetchUserSettings. On success it stores the
 * broadcast push flag from the returned Bundle, then notifies the listener if it is still alive.
 * On failure it only notifies the listener.
 */
package com.quarovex.quarovex.data.managers;

import android.os.Bundle;

import com.quarovex.quarovex.data.api.methods.GetUserSettingsMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

import java.lang.ref.WeakReference;

/**
 * Applies fetched user settings to AppSettings and passes the result to a weakly held
 * UserSettingsListener.
 */
class UserSettingsCallback implements RestMethodCallback {
    final AppSettings settings;
    final WeakReference<UserSettingsListener> listenerRef;

    UserSettingsCallback(AppSettings settings, WeakReference<UserSettingsListener> listenerRef) {
        this.settings = settings;
        this.listenerRef = listenerRef;
    }

    @Override
    public void onSuccess(RestMethod method) {
        // AppSettings pairs this callback with UsersService.fetchUserSettings, which builds a
        // GetUserSettingsMethod.
        Bundle settings = ((GetUserSettingsMethod) method).getSettings();
        if (settings != null) {
            // A missing key reads as false from the Bundle.
            this.settings.setMobilePushOnBroadcast(settings.getBoolean("mobile_push_on_broadcast"));
        }
        if (listenerRef.get() != null) {
            // The listener still runs when settings is null, and it receives null.
            listenerRef.get().onSettingsLoaded(settings);
        }

    }

    @Override
    public void onFailure(RestMethod method, Exception exception) {
        if (listenerRef.get() != null) {
            listenerRef.get().onSettingsError(exception);
        }
    }
}
