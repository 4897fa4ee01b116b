/*
 * Sign-up screen that loads its layout, records a screen view and attaches SignupNoOpClickListener
 * to the OK button.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

public class SignupActivity extends BaseActivity {
	
	private static final String TAG = SignupActivity.class.getSimpleName();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request code 0, such as a content screen opened by openContent, finishes
		// this screen whatever its result code; other request codes are ignored.
		switch (requestCode) {
		case 0:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		AnalyticsHelper.trackScreenView("Signup");
		
		ImageButton registerButton = (ImageButton) findViewById(R.id.ok_button);
		registerButton.setOnClickListener(new SignupNoOpClickListener(this));
	}

}
