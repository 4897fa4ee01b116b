package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.util.Logger;

/**
 * Clears avatarChanged and calls saveProfile again after a success. A failure is logged and shown,
 * stops saving, and leaves avatarChanged set, so OK uploads the image again.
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
		activity.showSaveError(e);
	}

}
