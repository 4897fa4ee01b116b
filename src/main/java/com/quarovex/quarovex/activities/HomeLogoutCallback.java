/*
 * Callback for the logout request that runs the home activity's local logout on both success and
 * failure, so the server's answer never blocks it.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

class HomeLogoutCallback implements RestMethodCallback {
	
	final HomeActivity activity;
	
	
	HomeLogoutCallback(HomeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onSuccess(RestMethod method) {
		activity.logout();
	}
	
	
	@Override
	public void onFailure(RestMethod method, Exception e) {
		activity.logout();
	}
	

}
