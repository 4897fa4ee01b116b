/*
 * Click handler that closes the forgot-password screen by finishing its activity.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class ForgotPasswordCloseClickListener implements View.OnClickListener {
	
	final ForgotPasswordActivity activity;
	
	
	ForgotPasswordCloseClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
