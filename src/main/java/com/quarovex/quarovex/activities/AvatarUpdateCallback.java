package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.util.Logger;

/**
 * Clears avatarChanged and calls saveProfile again after either outcome. Only the log line differs
 * between success and failure.
 */
class AvatarUpdateCallback implements RestMethodCallback {

	final EditProfileActivity activity;

	AvatarUpdateCallback(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RestMethod method) {
		Logger.log(EditProfileActivity.TAG, "Avatar update success");
		activity.avatarChanged = false;
		activity.saveProfile();
	}

	@Override
	public void onFailure(RestMethod method, Exception e) {
		Logger.log(EditProfileActivity.TAG, String.format("Avatar update failed %s", e.toString()));
		activity.avatarChanged = false;
		activity.saveProfile();
	}

}
