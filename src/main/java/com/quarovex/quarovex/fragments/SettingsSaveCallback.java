package com.quarovex.quarovex.fragments;

import android.os.Bundle;

import com.quarovex.quarovex.data.managers.SessionListener;
import com.quarovex.quarovex.util.Logger;

/**
 * Session listener that redraws the settings list after a save. On error it only logs.
 */
class SettingsSaveCallback implements SessionListener {
	final SettingsAdapter adapter;
	
	SettingsSaveCallback(SettingsAdapter a) {
		adapter = a;
	}
	
	@Override
	public void onSessionLoaded(Bundle session) {
		adapter.settingsFragment.refreshAdapter();
	}

	@Override
	public void onSessionError(Exception e) {
		Logger.log(SettingsFragment.TAG, "Failed to save user settings from the cloud");
	}
}
