package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Sets the biography and calls saveProfile again. A failure is shown and stops the save.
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
		activity.showSaveError(e);
	}
	
}
