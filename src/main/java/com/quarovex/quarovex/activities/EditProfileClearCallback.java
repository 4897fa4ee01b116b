package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Sets the biography to userId and calls saveProfile again. Success and failure are handled the
 * same, so a failure does not stop the save.
 */
class EditProfileClearCallback implements RestMethodCallback {
	
	final EditProfileActivity activity;
	final String userId;
	
	
	EditProfileClearCallback(EditProfileActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}


	@Override
	public void onSuccess(RestMethod method) {
		activity.user.setBiography(userId);
		activity.saveProfile();
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		activity.user.setBiography(userId);
		activity.saveProfile();
	}
	
}
