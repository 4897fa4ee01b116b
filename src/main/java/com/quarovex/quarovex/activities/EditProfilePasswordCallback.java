package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Clears passwordChanged after either outcome, so the flag never stays set past this request. A
 * success calls saveProfile again; a failure is shown and stops saving.
 */
class EditProfilePasswordCallback implements RestMethodCallback {
	
	final EditProfileActivity activity;
	
	
	EditProfilePasswordCallback(EditProfileActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onSuccess(RestMethod method) {
		activity.passwordChanged = false;
		activity.saveProfile();
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		activity.passwordChanged = false;
		activity.showSaveError(e);
	}
	
}
