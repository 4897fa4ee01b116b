/*
 * Click handler on the landing screen that starts the login selection screen for a result, using
 * request code 1.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.view.View;

class LandingLoginClickListener implements View.OnClickListener {
	
	final LandingActivity activity;
	
	
	LandingLoginClickListener(LandingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LoginSelectActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
