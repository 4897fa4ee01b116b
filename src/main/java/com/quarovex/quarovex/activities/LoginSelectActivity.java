package com.quarovex.quarovex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarovex.quarovex.data.fetch.UsersService;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.managers.FacebookManager;
import com.quarovex.quarovex.data.managers.TwitterManager;
import com.quarovex.quarovex.thirdparty.SpinnerDrawable;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

import java.util.ArrayList;

/**
 * Activity that lets the user choose how to log in: e-mail, Twitter or Facebook.
 */
public class LoginSelectActivity extends BaseActivity {
    /** Tag for logging scope names **/
    private static final String TAG = LoginSelectActivity.class.getSimpleName();

    // members
    private int secretTapCount = 0;
    /**
     * 0 means no tap yet. lastTapTime is only set when a new burst starts, so four taps must all
     * fall within 1000 ms of the first one.
     */
    private long lastTapTime = 0;

    // controls block
    /** Progress bar while fetching data **/
    private ProgressBar progressBar;

    // api controls block
    /** Api params view **/
    private View apiParamsView;
    /** Api host address edit **/
    private EditText apiHostEdit;
    /** Api path name edit **/
    private EditText apiPathEdit;
    /** Production environment setting button **/
    private Button productionButton;
    /** Staging environment setting button **/
    private Button stagingButton;

    /**
     * Fields go straight to UsersService.loginTwitter, and the outcome arrives in
     * TwitterLoginCallback.
     */
    public void loginWithTwitter(long twitterId, String oauthToken, String oauthSecret, String screenName,
                                   String fullName, String avatarUrl, ArrayList<Long> friendIds) {
        UsersService.loginTwitter(twitterId, oauthToken, oauthSecret, screenName, fullName, avatarUrl,
                friendIds, new TwitterLoginCallback(this));
    }

    /**
     * Fields go straight to UsersService.loginFacebook, and the outcome arrives in
     * FacebookLoginCallback.
     */
    public void loginWithFacebook(long facebookId, String accessToken, String email, String firstName,
                                      String lastName, String avatarUrl, ArrayList<Long> friendIds) {
        UsersService.loginFacebook(facebookId, accessToken, email, firstName, lastName, avatarUrl,
                friendIds, new FacebookLoginCallback(this));
    }

    public void setLoadingVisible(boolean enabled) {
        // progressBar is assigned at the end of onCreate. Calls made before that are skipped
        // instead of failing.
        if (progressBar != null) {
            // show/hide progress bar according to boolean value
            progressBar.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Binds the hidden API controls and the logo tap listener. It must run after setContentView
     * and before toggleApiParams, which reads these fields.
     */
    public void initApiControls() {
        // get api controls
        apiParamsView = findViewById(R.id.api_params_view);
        apiHostEdit = (EditText) findViewById(R.id.api_host_edittext);
        apiPathEdit = (EditText) findViewById(R.id.api_path_edittext);
        productionButton = (Button) findViewById(R.id.production_button);
        stagingButton = (Button) findViewById(R.id.staging_button);
        // set event listeners for api controls
        apiHostEdit.setOnEditorActionListener(new ApiHostEditorListener(this));
        apiPathEdit.setOnEditorActionListener(new ApiPathEditorListener(this));
        // set event listener for secret tap
        ImageView logoImageView = (ImageView) findViewById(R.id.login_imageview);
        logoImageView.setOnClickListener(new SecretTapListener(this));
    }

    public void startTwitterLogin() {
        TwitterManager twitterManager = TwitterManager.getInstance();
        twitterManager.login(this, new TwitterLoginResultCallback(this));
    }

    public void onTwitterLoggedIn() {
        TwitterManager twitterManager = TwitterManager.getInstance();
        twitterManager.loadCurrentUser(new TwitterUserCallback(this));
    }

    public void loadTwitterFriends() {
        TwitterManager twitterManager = TwitterManager.getInstance();
        twitterManager.loadFriendIds(new TwitterFriendsCallback(this));
    }

    public void startFacebookLogin() {
        FacebookManager facebookManager = FacebookManager.getInstance();
        facebookManager.logIn(this, true, new FacebookLoginListener(this));
    }

    public void onFacebookLoggedIn() {
        FacebookManager facebookManager = FacebookManager.getInstance();
        facebookManager.loadCurrentUser(new FacebookUserCallback(this));
    }

    public void loadFacebookFriends() {
        FacebookManager facebookManager = FacebookManager.getInstance();
        facebookManager.loadFriendIds(new FacebookFriendsCallback(this));
    }

    public void onLoginSuccess() {
        UsersService.fetchCurrentUser(new CurrentUserCallback(this));
    }

    public void onSecretTap() {
        long time = System.currentTimeMillis();
        // reset secret tap count in case it took too much time
        if (lastTapTime == 0 || time - lastTapTime > 1000) {
            // Example: taps at 0, 300, 600 and 900 ms reach a count of 4. A tap at 1100 ms starts
            // over at 1.
            secretTapCount = 1;
            lastTapTime = time;
        } else {
            // otherwise keep tapping
            secretTapCount++;
        }

        // count taps
        if (secretTapCount == 4) {
            // The toggle fires only when the count is exactly 4. Further taps within the same
            // window keep counting and do not toggle again.
            toggleApiParams();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // call active manager's handle result method
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both managers before the request code is checked below.
        TwitterManager twitterManager = TwitterManager.getInstance();
        twitterManager.onActivityResult(requestCode, resultCode, data);

        FacebookManager facebookManager = FacebookManager.getInstance();
        facebookManager.onActivityResult(requestCode, resultCode, data);

        // For request 0, results 2 and 4 are passed up and close this screen. Result 3 keeps the
        // user here to choose another method.
        if (requestCode == 0) {
            if (resultCode == 2) {
                // finish the activity
                setResult(2);
                finish();
            } else if (resultCode == 3) {
                // nothing to do
            } else if (resultCode == 4) {
                // finish the activity
                setResult(4);
                finish();
            }
        }
    }

    // disable on back

    /** {@inheritDoc} */
    @Override
    public void onBackPressed() {
        // finish with result 4
        setResult(4);
        // Back reports 4, the same code this screen passes up when request 0 returns 4.
        finish();
    }

    // activity lifecycle

    /**
     * Initializes the login select activity with standard controls.
     *
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Required by super method
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.activity_login_select);

        // track screen view
        AnalyticsHelper.trackScreenView("Login Select");

        // set up api controls
        initApiControls();

        // create email button
        Button emailButton = (Button) findViewById(R.id.email_button);
        emailButton.setOnClickListener(new OpenLoginListener(this));

        // create twitter button
        ImageButton twitterImageButton = (ImageButton) findViewById(R.id.twitter_button);
        twitterImageButton.setOnClickListener(new StartTwitterLoginListener(this));

        // create facebook button
        ImageButton facebookButton = (ImageButton) findViewById(R.id.facebook_button);
        facebookButton.setOnClickListener(new StartFacebookLoginListener(this));

        // get detail view
        TextView detailTextView = (TextView) findViewById(R.id.login_detail_textview);
        // LinkMovementMethod makes the anchors in the agreement text respond to taps. Without it
        // they are drawn but not clickable.
        detailTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // set text with current agreement
        String termsLink = "http://mobile.exampleapp.example/terms";
        String privacyLink = "http://mobile.exampleapp.example/privacy";
        // The two %s are filled in order, terms first and privacy second.
        String agreementText = String.format(
                "By continuing you agree to the <a href=\"%s\"><b>Terms of Service</b></a> and <a href=\"%s\"><b>Privacy Policy</b></a>",
                termsLink, privacyLink);
        // Html.fromHtml turns the anchor and bold tags into spans for the TextView.
        Spanned spanned = Html.fromHtml(agreementText);
        detailTextView.setText(spanned);

        // set progress bar
        progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        // The spinner is set last. setLoadingVisible relies on the null check until this
        // runs.
        progressBar
                .setIndeterminateDrawable(new SpinnerDrawable(this, getResources().getColor(
                        R.color.white_progressbar), 3.0F));
    }

    public void toggleApiParams() {
        // if view is not visible
        if (apiParamsView.getVisibility() == View.INVISIBLE) {
            // display it
            apiParamsView.setVisibility(View.VISIBLE);
            // The fields are refilled from AppSettings on every open, so edits that were not
            // applied are replaced.
            apiHostEdit.setText(AppSettings.getInstance().getApiHost());
            apiPathEdit.setText(AppSettings.getInstance().getApiPath());
            // if view is visible
        } else {
            // hide keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden for both fields because either one may hold focus.
            imm.hideSoftInputFromWindow(apiHostEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(apiPathEdit.getWindowToken(), 0);
            // hide it
            apiParamsView.setVisibility(View.INVISIBLE);
        }
    }
}
