package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Sets the email to value and calls saveProfile again. A failure is shown and stops saving.
 */
class EditProfileEmailCallback implements RestMethodCallback {
	
	final EditProfileActivity activity;
	final String value;
	
	
	EditProfileEmailCallback(EditProfileActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}


	@Override
	public void onSuccess(RestMethod method) {
		activity.user.setEmail(value);
		activity.saveProfile();
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		activity.showSaveError(e);
	}
	
}
