/*
 * Click handler that sends the password reset email through the forgot-password activity when
 * tapped.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class ForgotPasswordSubmitClickListener implements View.OnClickListener {
	
	final ForgotPasswordActivity activity;
	
	
	ForgotPasswordSubmitClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.sendResetEmail();
	}

}
