package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Sets the username to value and calls saveProfile again. Success and failure are handled the
 * same, so a failure does not stop saving.
 */
class EditProfileUsernameCallback implements RestMethodCallback {
	
	final EditProfileActivity activity;
	final String value;
	
	
	EditProfileUsernameCallback(EditProfileActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}


	@Override
	public void onSuccess(RestMethod method) {
		activity.user.setUsername(value);
		activity.saveProfile();
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		activity.user.setUsername(value);
		activity.saveProfile();
	}
	
}
