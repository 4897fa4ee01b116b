/*
 * Runs the email/password and Facebook sign-in screen and offers a reset-password link. onCreate
 * calls setupViews to bind the widget fields and then attaches the listeners, so any override of
 * setupViews must assign every field first. Both sign-in paths run an asynchronous task. On
 * success they store the access token on the application's OAuth client, hand a Session to the
 * application and call close(). On failure they show an alert. One progress dialog, created in
 * onCreate, is shared by both paths; it is shown before a task starts and dismissed when the task
 * finishes.
 */
package com.quarovex.livestream.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.Session;
import com.quarovex.livestream.network.AuthenticateUserMethod;
import com.quarovex.livestream.network.NetworkChecker;
import com.quarovex.livestream.network.OAuthMethodResult;
import com.quarovex.livestream.network.OAuthTask;
import com.quarovex.livestream.network.SignInViaFacebookTask;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

@Instrumented
public class SignInActivity extends Activity {

    protected static final String m_facebookAppId = "YOUR_FACEBOOK_APP_ID";
    private static final String m_tag = "SignInDialog";
    protected EditText m_emailEditText;
    protected EditText m_passwordEditText;
    protected Button m_signInButton;
    protected Button m_signInFbButton;
    protected TextView m_resetPasswordTextView;
    protected TextView m_subscribeTextView;
    /**
     * Created once in onCreate before setupViews and shared by the password and Facebook flows, so
     * two overlapping sign-ins would show and dismiss the same dialog.
     */
    private ProgressDialog mProgress;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which happens inside setupViews, because the window
        // feature cannot be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // init
        mProgress = new ProgressDialog(this);
        mProgress.setMessage( "Loading..." );

        // ui
        setupViews();

        // Lets links in the subscribe text respond to taps. From here on, every listener depends
        // on setupViews having assigned the fields; an unassigned one throws a
        // NullPointerException.
        m_subscribeTextView.setMovementMethod(LinkMovementMethod.getInstance());

        m_signInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signIn();
            }
        });

        // The Facebook button checks connectivity here because signInViaFacebook does not check
        // it, whereas the password path checks inside signIn().
        m_signInFbButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QuarovexApplication application =  QuarovexApplication.getInstance();
                boolean networkConnected = NetworkChecker.checkNow(application.getApplicationContext());
                if (networkConnected == true){
                    signInViaFacebook();
                }else{
                    application.showMessage("Error", "No internet connection found. Please check your internet connection.");
                }

            }
        });

        m_resetPasswordTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onResetPassword();
            }
        });

        // Pressing Done on the password field hides the keyboard and submits. Only IME_ACTION_DONE
        // returns true, so other editor actions fall through to default handling.
        m_passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Close keyboard
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(m_passwordEditText.getWindowToken(), 0);
                    signIn();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Overridable contract: it must set the content and assign all six widget fields before
     * onCreate attaches listeners to them.
     */
    protected void setupViews(){
        setContentView(R.layout.sign_in_activity);
        m_signInButton = (Button)findViewById(R.id.signin_screen_signin_button);
        m_signInFbButton = (Button)findViewById(R.id.signin_screen_fbsignin_button);
        m_emailEditText = (EditText)findViewById(R.id.signin_screen_email);
        m_passwordEditText = (EditText)findViewById(R.id.signin_screen_password);
        m_resetPasswordTextView =  (TextView)findViewById(R.id.signin_screen_reset_password);
        m_subscribeTextView = (TextView)findViewById(R.id.signin_screen_subcribe_textview);
    }

    /**
     * Hook called after a successful sign-in; the base version finishes the activity, and
     * subclasses may route it differently.
     */
    protected void close(){
        this.finish();
    }

    /**
     * Checks connectivity first, then that both fields are non-empty, before any request is made.
     * For example, email "a@b" with an empty password shows "Please enter an e-mail and password".
     * Lengths are not trimmed, so a single space counts as input.
     */
    protected void signIn() {
        QuarovexApplication application =  QuarovexApplication.getInstance();
        boolean networkConnected = NetworkChecker.checkNow(application.getApplicationContext());
        if (networkConnected){
            String email = m_emailEditText.getText().toString();
            String password = m_passwordEditText.getText().toString();
            if (email.length() > 0 && password.length() > 0){
                signIn(email, password);
            }else{
                application.showMessage("Error", "Please enter an e-mail and password");
            }
        }else{
            application.showMessage("Error", "No internet connection found. Please check your internet connection.");
        }
    }

    /**
     * The progress dialog is shown before the task starts and dismissed in onPostExecute on both the
     * success and failure paths.
     */
    protected void signIn(final String email, final String password){
        // Carries the credentials into the task; after success the same task's method is read back
        // for the access token.
        AuthenticateUserMethod method = new AuthenticateUserMethod(email, password);

        OAuthTask signInTask = new OAuthTask(method) {

            protected void onPostExecute(OAuthMethodResult result){
                if (result.getSuccess()){
                    // Reads the token through the task's getMethod(), cast back to
                    // AuthenticateUserMethod.
                    AuthenticateUserMethod method = (AuthenticateUserMethod)getMethod();
                    String accessToken = method.getAccessToken();

                    // The token is set on the shared OAuth client before the session is passed to
                    // the application and before the screen closes.
                    QuarovexApplication.getInstance().getOAuthClient().setAccessToken(accessToken);

                    Session session = new Session(email, password);

                    QuarovexApplication.getInstance().onSignIn(session);
                    close();
                }else{

                    // The response can be null, so it is null-checked before its status is read.
                    // Status 203 or 422 maps to the not-registered string; any other status, such
                    // as 401, shows the result's own error text.
                    HttpResponse response = result.getResponse();
                    String errorMessage;

                    //If not registered, show the not-registered error message
                    if (response != null && (response.getStatusLine().getStatusCode() == HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION || response.getStatusLine().getStatusCode() == HttpStatus.SC_UNPROCESSABLE_ENTITY)){
                        errorMessage = getString(R.string.not_registered_error);
                    }else {
                        errorMessage = result.getError();
                    }

                    QuarovexApplication.getInstance().showAlert(SignInActivity.this, "Sign In Failed", errorMessage, null);
                }

                // Runs after both branches, so the progress dialog is dismissed even after close()
                // has been requested on success.
                mProgress.dismiss();
            }
        };

        // Shown before execute so it is visible before onPostExecute can dismiss it.
        mProgress.show();
        signInTask.execute();

    }

    /**
     * The start hook runs before the task and the completion hook runs on both result and cancel,
     * so progress is always dismissed again.
     */
    protected void signInViaFacebook(){
        // Start hook that shows progress; the tablet subclass also hides its sign-in dialog here.
        this.onSignInViaFacebook();
        SignInViaFacebookTask signInTask = new SignInViaFacebookTask(this) {
            protected void onPostExecute(OAuthMethodResult result){
                if (result.getSuccess()){
                    // Any exception while reading the session or token, or while applying them, is
                    // only logged, and close() still runs afterwards.
                    try{
                        Session session = this.getSession();
                        String accessToken = this.getAccessToken();

                        QuarovexApplication.getInstance().getOAuthClient().setAccessToken(accessToken);

                        QuarovexApplication.getInstance().onSignIn(session);
                    }catch(Exception e){
                        Log.e(m_tag, e.toString());
                    }

                    close();

                }else{
                    // Uses the same 203/422 not-registered mapping as the password path.
                    HttpResponse response = result.getResponse();
                    String errorMessage;

                    //If not registered, show the not-registered error message
                    if (response != null && (response.getStatusLine().getStatusCode() == HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION || response.getStatusLine().getStatusCode() == HttpStatus.SC_UNPROCESSABLE_ENTITY)){
                        errorMessage = getString(R.string.not_registered_error);
                    }else {
                        errorMessage = result.getError();
                    }

                    QuarovexApplication.getInstance().showAlert(SignInActivity.this, "Sign In Failed", errorMessage, null);
                }

                // The completion hook runs after both outcomes, and onCancel calls it too, so the
                // start hook's effects are always undone.
                onSignInViaFacebookComplete();
            }
            protected void onCancel(){
                onSignInViaFacebookComplete();
            }
        };

        signInTask.execute();
    }

    protected void signOut(){
        QuarovexApplication.getInstance().onSignOut();
    }

    protected void onSignInViaFacebook(){
        mProgress.show();
    }

    protected void onSignInViaFacebookComplete(){
        mProgress.dismiss();
    }

    /**
     * Opens the reset screen on top of this one without finishing it; the tablet subclass
     * overrides this.
     */
    protected void onResetPassword(){
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Start and stop are reported to the application state monitor in matching pairs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
