package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Sets firstName as the first name and lastName as the last name, then calls saveProfile
 * again. A failure is shown and stops saving.
 */
class EditProfileNameCallback implements RestMethodCallback {
	
	final EditProfileActivity activity;
	final String firstName;
	final String lastName;
	
	
	EditProfileNameCallback(EditProfileActivity activity, String firstName, String lastName) {
		this.activity = activity;
		this.firstName = firstName;
		this.lastName = lastName;
	}


	@Override
	public void onSuccess(RestMethod method) {
		activity.user.setFirstName(firstName);
		activity.user.setLastName(lastName);
		activity.saveProfile();
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		activity.showSaveError(e);
	}
	
}
