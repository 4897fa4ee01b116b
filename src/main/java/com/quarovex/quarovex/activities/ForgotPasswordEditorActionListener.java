/*
 * Editor action handler for the email field. On a key-up event, or on an IME action that carries
 * no key event, it drops focus, hides the soft keyboard and sends the reset email.
 */
package com.quarovex.quarovex.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ForgotPasswordEditorActionListener implements TextView.OnEditorActionListener {
	
	final ForgotPasswordActivity activity;
	
	
	ForgotPasswordEditorActionListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The null check covers IME actions such as Done, which arrive without a KeyEvent.
		if ((event == null) || (event.getAction() == KeyEvent.ACTION_UP)) {
			activity.emailEditText.clearFocus();
			
			InputMethodManager imm = (InputMethodManager) activity.emailEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(activity.emailEditText.getWindowToken(), 0);
		    
			activity.sendResetEmail();
		}
		// Returning false lets the default editor action handling run as well.
		return false;
	}
	

}
