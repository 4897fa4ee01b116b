package com.quarovex.quarovex.activities;

import android.os.Bundle;
import android.widget.ImageButton;

import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

/**
 * Activity to select a registration method: e-mail, Twitter or Facebook.
 */
public class RegistrationSelectActivity extends BaseActivity {
    /** Tag for logging scope names **/
    private static final String TAG = RegistrationSelectActivity.class.getSimpleName();

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Required by super class
        super.onCreate(savedInstanceState);

        // set activity content view
        setContentView(R.layout.activity_registration_select);

        // track screen view
        AnalyticsHelper.trackScreenView("Signup Select");

        // create email button
        ImageButton emailButton = (ImageButton) findViewById(R.id.email_button);
        // The layout's email_button must be an ImageButton here, or this cast fails at runtime.
        // LoginSelectActivity casts the same id to Button in its own layout.
        emailButton.setOnClickListener(new OpenSignupListener(this));

        // create twitter button
        ImageButton twitterButton = (ImageButton) findViewById(R.id.twitter_button);
        twitterButton.setOnClickListener(new RegistrationNoOpClickListener(this));

        // create facebook button
        ImageButton facebookButton = (ImageButton) findViewById(R.id.facebook_button);
        facebookButton.setOnClickListener(new RegistrationNoOpListener(this));
    }
}
