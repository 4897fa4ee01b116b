/*
 * Click handler on the landing screen that starts the registration selection screen for a result,
 * using request code 1.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.view.View;

class LandingRegisterClickListener implements View.OnClickListener {
	
	final LandingActivity activity;
	
	
	LandingRegisterClickListener(LandingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RegistrationSelectActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
