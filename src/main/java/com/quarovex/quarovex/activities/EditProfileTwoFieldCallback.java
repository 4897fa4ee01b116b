package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Sets firstField as the first name and secondField as the last name, then calls saveProfile
 * again. Failure is handled exactly like success.
 */
class EditProfileTwoFieldCallback implements RestMethodCallback {
	
	final EditProfileActivity activity;
	final String firstField;
	final String secondField;
	
	
	EditProfileTwoFieldCallback(EditProfileActivity activity, String firstField, String secondField) {
		this.activity = activity;
		this.firstField = firstField;
		this.secondField = secondField;
	}


	@Override
	public void onSuccess(RestMethod method) {
		activity.user.setFirstName(firstField);
		activity.user.setLastName(secondField);
		activity.saveProfile();
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		activity.user.setFirstName(firstField);
		activity.user.setLastName(secondField);
		activity.saveProfile();
	}
	
}
