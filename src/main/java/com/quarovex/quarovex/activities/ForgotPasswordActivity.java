/*
 * Requests a password-reset email for the address or username typed in, and shows a panel saying
 * where it was sent. sendResetEmail passes the text to UsersService with this activity as the
 * callback, and onSuccess and onFailure react only to a RequestPasswordTokenMethod. The reset
 * button, the keyboard action and the panel's resend and close buttons are handled by listener
 * classes that are given this activity.
 */
package com.quarovex.quarovex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovex.quarovex.data.fetch.UsersService;
import com.quarovex.quarovex.data.api.methods.RequestPasswordTokenMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

public class ForgotPasswordActivity extends BaseActivity implements RestMethodCallback {

	private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
	
	EditText emailEditText;
	TextView sentToTextView;
	private View sentView;
	
	final void sendResetEmail() {
		String email = emailEditText.getText().toString();
		// Empty input sends nothing and shows no message.
		if (!email.isEmpty()) {
			UsersService.requestPasswordToken(email, this);
		}
	}
	
	@Override
	public void onSuccess(RestMethod method) {
		if (method instanceof RequestPasswordTokenMethod) {
			RequestPasswordTokenMethod requestPasswordTokenMethod = (RequestPasswordTokenMethod)method;
			// A success whose method has no email is treated as no matching account and shown as
			// an error instead of the sent panel.
			if (requestPasswordTokenMethod.getEmail() != null) {
				sentToTextView.setText(String.format("Sent to %s", requestPasswordTokenMethod.getEmail()));
				sentView.setVisibility(View.VISIBLE);
			}
			else {
				AlertInfoDialogFragment.show(getSupportFragmentManager(), "Error", "The email or username you entered was not found. Please try again.", R.drawable.icon_error, null);
			}
		}
	}

	@Override
	public void onFailure(RestMethod method, Exception e) {
		if (method instanceof RequestPasswordTokenMethod) {
			String message = "Request failed";
			// A generic message is used when no exception is supplied.
			if (e != null) {
				message = e.getLocalizedMessage();
			}
			AlertInfoDialogFragment.show(getSupportFragmentManager(), "Error", message, R.drawable.icon_error, null);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_forgot_password);
		
		AnalyticsHelper.trackScreenView("Forgot Password");
		
		emailEditText = (EditText)findViewById(R.id.email_edittext);
		Button forgotButton = (Button)findViewById(R.id.reset_button);
		forgotButton.setOnClickListener(new ForgotPasswordSubmitClickListener(this));
		emailEditText.setOnEditorActionListener(new ForgotPasswordEditorActionListener(this));
		// The resend and close buttons are looked up inside the sent panel, not in the whole
		// layout.
		sentView = findViewById(R.id.sent_view);
		sentToTextView = (TextView)sentView.findViewById(R.id.sent_to_textview);
		Button resendButton = (Button)sentView.findViewById(R.id.resend_button);
		resendButton.setOnClickListener(new ForgotPasswordResendClickListener(this));
		Button closeButton = (Button)sentView.findViewById(R.id.got_it_button);
		closeButton.setOnClickListener(new ForgotPasswordCloseClickListener(this));
	}
}
