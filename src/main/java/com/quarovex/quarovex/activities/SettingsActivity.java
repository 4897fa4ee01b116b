package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quarovex.quarovex.fragments.AboutFragment;
import com.quarovex.quarovex.fragments.ContactFragment;
import com.quarovex.quarovex.fragments.RateFragment;
import com.quarovex.quarovex.fragments.SettingsFragmentObserver;
import com.quarovex.quarovex.fragments.SettingsFragment;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

/**
 * Activity to display application settings in different screens.
 */
public class SettingsActivity extends BaseActivity implements SettingsFragmentObserver {
    /** Tag for logging scope names **/
    private static final String TAG = SettingsActivity.class.getSimpleName();

    /** Settings fragment to interact with **/
    private SettingsFragment settingsFragment;

    /**
     * Shows specified fragment by adding it into the transaction.
     *
     * @param fragment - fragment to be shown.
     */
    private void showFragment(Fragment fragment) {
        // Every fragment is added to the back stack, including the first settings screen. The
        // count is therefore 1 at the settings root.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // put the fragment into the content container
        transaction.replace(R.id.content_container, fragment);

        // keep it on the back stack
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows settings activity using the SettingsFragment.
     */
    private void showSettings() {
        // One SettingsFragment instance is reused for the life of the activity.
        if (settingsFragment == null) {
            // if setting fragment wasn't created yet, create new instance
            settingsFragment = SettingsFragment.newInstance();
        }

        // show settings fragment
        showFragment(settingsFragment);
    }

    /**
     * Finishes the activity with result 3.
     */
    private void finishWithResult() {
        // Result 3 is what the done action reports. For request 0, LoginSelectActivity treats 3 as
        // staying on its screen.
        setResult(3);
        finish();
    }

    // on back listener

    /** {@inheritDoc} */
    @Override
    public void onBackPressed() {
        // Above one entry, back pops a fragment. At the root, popping would leave the container
        // empty, so the activity finishes instead.
        FragmentManager fragmentManager = getSupportFragmentManager();

        // if there is more than one fragment in the stack
        if (fragmentManager.getBackStackEntryCount() > 1) {
            // navigate back
            super.onBackPressed();
            // if it is the last one
        } else {
            // finish activity with result canceled
            setResult(RESULT_CANCELED, new Intent());
            // Back reports RESULT_CANCELED, unlike onDialogAccepted, which reports 3.
            finish();
        }
    }

    // settings actions listener

    /** {@inheritDoc} */
    @Override
    public void showAbout() {
        // navigate to About fragment
        showFragment(new AboutFragment());
    }

    /** {@inheritDoc} */
    @Override
    public void showRate() {
        // navigate to Rate fragment
        showFragment(new RateFragment());
    }

    /** {@inheritDoc} */
    @Override
    public void showTermsAndConditions() {
        // load terms link
        // The link opens in another app through ACTION_VIEW, and this activity stays underneath.
        Uri uri = Uri.parse("http://mobile.exampleapp.example/terms");

        // start intent from that link
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** {@inheritDoc} */
    @Override
    public void showPrivacyPolicy() {
        // load privacy link
        // Opened the same way as the terms link.
        Uri uri = Uri.parse("http://mobile.exampleapp.example/privacy");

        // start intent from that link
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** {@inheritDoc} */
    @Override
    public void showContact() {
        // navigate to Contact fragment
        showFragment(new ContactFragment());
    }

    /** {@inheritDoc} */
    @Override
    public void openTwitterPage() {
        // intent to twitter link
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/exampleapp"));

        // start intent from that link
        startActivity(twitterIntent);
    }

    /** {@inheritDoc} */
    @Override
    public void openFacebookPage() {
        // intent to facebook page
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/exampleapp"));

        // start intent from that link
        startActivity(facebookIntent);
    }

    /** {@inheritDoc} */
    @Override
    public void onDialogAccepted() {
        // finish activity
        finishWithResult();
    }

    // activity lifecycle

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // required by super method
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.activity_settings);

        // track screen view
        AnalyticsHelper.trackScreenView("Profile Settings");

        // show settings fragment unless the back stack was restored
        if (savedInstanceState == null) {
            showSettings();
        }
    }
}
