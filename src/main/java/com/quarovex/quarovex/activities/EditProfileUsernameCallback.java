package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Sets the username to value and calls saveProfile again. A failure is shown and stops saving.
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
		activity.showSaveError(e);
	}
	
}
