package com.quarovex.quarovex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarovex.quarovex.data.fetch.UsersService;
import com.quarovex.quarovex.data.api.methods.CurrentUserMethod;
import com.quarovex.quarovex.data.api.methods.LoginMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.quarovex.thirdparty.SpinnerDrawable;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

/**
 * Login takes two requests. LoginMethod success stores the session and then requests the current
 * user. CurrentUserMethod success stores the user and closes the screen. Both arrive in onSuccess
 * and are told apart by method type.
 */
public class LoginActivity extends BaseActivity implements RestMethodCallback {

    /**
     * Tag for logging scope names
     **/
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Username edit
     **/
    private EditText usernameEdit;

    /**
     * Password edit
     **/
    private EditText passwordEdit;

    /**
     * Loading view
     **/
    private View loadingView;

    // control management

    /**
     * Shows or hides the loading view.
     *
     * @param enabled - true to show the loading view
     */
    private void setLoadingVisible(boolean enabled) {
        // show/hide according to boolean value
        int visibility = enabled ? View.VISIBLE : View.INVISIBLE;

        // set visibility
        loadingView.setVisibility(visibility);
    }

    /**
     * Shows the loading view and logs in with the entered credentials.
     */
    final void login() {
        // grab text from controls
        String username = usernameEdit.getText().toString();
        // Credentials are sent exactly as typed, with no trimming and no empty check here.
        String password = passwordEdit.getText().toString();

        // show loading view
        setLoadingVisible(true);

        // login using current credentials
        UsersService.loginUser(username, password, this);
    }

    // REST method callback

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(RestMethod method) {
        // if method object is LoginMethod
        if (method instanceof LoginMethod) {
            // grab the session object
            Session session = ((LoginMethod) method).getSession();

            // keep track of session on the device
            Session.setCurrent(session);

            // fetch current user
            UsersService.fetchCurrentUser(this);
        }
        else if (method instanceof CurrentUserMethod) {
            // grab user object
            CurrentUserMethod currentUserMethod = (CurrentUserMethod) method;

            // make an analytics call
            AnalyticsHelper.trackLogin(currentUserMethod.getUser());

            // keep track of user settings on the device
            User.setCurrent(currentUserMethod.getUser());

            // hide loading view
            setLoadingVisible(false);

            // set result and finish the activity
            setResult(2);
            // Result 2 marks a finished login. LoginSelectActivity passes 2 on to its own caller
            // when it comes back for request code 0.
            finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(RestMethod method, Exception ex) {
        // hide loading view and display alert about login failure
        setLoadingVisible(false);
        // A failure of either request lands here. The exception's localized message is shown as
        // the alert text.
        AlertInfoDialogFragment.show(getSupportFragmentManager(), "Error", ex.getLocalizedMessage(), R.drawable.icon_error, null);
    }

    // activity lifecycle

    /**
     * Initializes the view and sets up OnClick listeners for the buttons.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Required by super class
        super.onCreate(savedInstanceState);

        // set activity content view
        setContentView(R.layout.activity_login);

        // track screen view
        AnalyticsHelper.trackScreenView("Login");

        // get views
        usernameEdit = (EditText) findViewById(R.id.username_edittext);
        passwordEdit = (EditText) findViewById(R.id.password_edittext);
        // loadingView must be set before any login starts, because setLoadingVisible uses it
        // without a null check.
        loadingView = findViewById(R.id.loading_view);

        // get progress bar
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);

        // set indeterminate progress drawable
        progressBar.setIndeterminateDrawable(new SpinnerDrawable(this, getResources().getColor(
                R.color.white_progressbar), 3.0F));

        // get ok button
        ImageButton okButton = (ImageButton) findViewById(R.id.ok_button);
        okButton.setOnClickListener(new LoginSubmitClickListener(this));

        // get forgot password button
        Button forgotPasswordButton = (Button) findViewById(R.id.forgot_password_button);
        forgotPasswordButton.setOnClickListener(new OpenForgotPasswordListener(this));

        // set listener for editor action on password edit
        passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
    }
}
