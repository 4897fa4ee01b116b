package com.quarovex.quarovex.fragments;

import android.os.Bundle;

import com.quarovex.quarovex.data.managers.SessionListener;
import com.quarovex.quarovex.util.Logger;

/**
 * Redraws the settings rows once the session arrives; on failure it only logs, leaving the rows as
 * built.
 */
class SettingsLoadListener implements SessionListener {

    final SettingsFragment fragment;

    SettingsLoadListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSessionLoaded(Bundle response) {
        this.fragment.refreshAdapter();
    }

    @Override
    public void onSessionError(Exception e) {
        Logger.log(SettingsFragment.TAG, "Failed to load user settings from the cloud");
    }
}
