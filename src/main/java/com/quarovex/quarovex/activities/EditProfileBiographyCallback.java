package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Sets the biography and calls saveProfile again. Success and failure are handled the
 * same, so a failure does not stop the save.
 */
class EditProfileBiographyCallback implements RestMethodCallback {
	
	final EditProfileActivity activity;
	final String biography;
	
	
	EditProfileBiographyCallback(EditProfileActivity activity, String biography) {
		this.activity = activity;
		this.biography = biography;
	}


	@Override
	public void onSuccess(RestMethod method) {
		activity.user.setBiography(biography);
		activity.saveProfile();
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		activity.user.setBiography(biography);
		activity.saveProfile();
	}
	
}
