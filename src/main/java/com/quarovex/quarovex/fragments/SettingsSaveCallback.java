package com.quarovex.quarovex.fragments;

import android.os.Bundle;

import com.quarovex.quarovex.data.managers.UserSettingsListener;
import com.quarovex.quarovex.util.Logger;

/**
 * Settings listener that redraws the settings list after a save. On error it only logs.
 */
class SettingsSaveCallback implements UserSettingsListener {
	final SettingsAdapter adapter;
	
	SettingsSaveCallback(SettingsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onSettingsLoaded(Bundle settings) {
		adapter.settingsFragment.refreshAdapter();
	}

	@Override
	public void onSettingsError(Exception e) {
		Logger.log(SettingsFragment.TAG, "Failed to save user settings from the cloud");
	}
}
