/*
 * Click handler that shows a re-sending message in the sent-to text, then asks the activity to
 * send the reset email again.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class ForgotPasswordResendClickListener implements View.OnClickListener {
	
	final ForgotPasswordActivity activity;
	
	
	ForgotPasswordResendClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.sentToTextView.setText("Re-sending email...");
		activity.sendResetEmail();
	}

}
