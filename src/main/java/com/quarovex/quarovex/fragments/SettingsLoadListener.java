package com.quarovex.quarovex.fragments;

import android.os.Bundle;

import com.quarovex.quarovex.data.managers.UserSettingsListener;
import com.quarovex.quarovex.util.Logger;

/**
 * Redraws the settings rows once the settings arrive; on failure it only logs, leaving the rows as
 * built.
 */
class SettingsLoadListener implements UserSettingsListener {

    final SettingsFragment fragment;

    SettingsLoadListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSettingsLoaded(Bundle response) {
        this.fragment.refreshAdapter();
    }

    @Override
    public void onSettingsError(Exception e) {
        Logger.log(SettingsFragment.TAG, "Failed to load user settings from the cloud");
    }
}
