/*
 * Callback for a content lookup by ID. A success opens the loaded content through the home
 * activity; a failure shows an error alert.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.ContentByIdMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;

class HomeContentLoadCallback implements RestMethodCallback {
	
	final HomeActivity activity;
	
	
	HomeContentLoadCallback(HomeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onSuccess(RestMethod method) {
		// The cast only holds when this callback is given to a ContentByIdMethod; any other method
		// type throws ClassCastException here.
		ContentByIdMethod contentMethod = (ContentByIdMethod)method;
		activity.openContent(contentMethod.getContent());
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		// A null exception falls back to a fixed message.
		AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error", e != null ? e.getLocalizedMessage() : "Unable to load content", R.drawable.icon_error, null);
	}
	

}
