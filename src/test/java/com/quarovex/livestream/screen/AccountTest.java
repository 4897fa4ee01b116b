/*
 * Robolectric tests that drive the account flows from the phone and tablet channel lists. Each
 * test builds the list activity and clicks a control. Where the click starts another activity, the
 * test builds that activity from the intent Robolectric recorded and drives it. It then waits with
 * waitFor for the asynchronous result and checks app state, view text, dialogs or the requests
 * recorded by channelApi. app, channelApi, waitFor, alert and alertMessage come from OldFlowTest.
 */
package com.quarovex.livestream.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovex.livestream.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign in and out, reset password, feedback and version from the phone channel list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends OldFlowTest {

    private ChannelListActivity list() {
        // setup() runs create, start and resume, so the views exist for findViewById.
        return Robolectric.buildActivity(ChannelListActivity.class).setup().get();
    }

    private SignInActivity openSignIn(ChannelListActivity list) {
        list.findViewById(R.id.signin_button).performClick();
        // Robolectric records the started intent instead of launching it; the test builds the
        // activity from it.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    private void signIn(SignInActivity signIn, String email, String password) {
        signIn.m_emailEditText.setText(email);
        // The fields are filled directly, then the button click submits them.
        signIn.m_passwordEditText.setText(password);
        signIn.m_signInButton.performClick();
    }

    @Test
    public void signInWithARegisteredEmailThenSignOut() throws Exception {
        ChannelListActivity list = list();
        final SignInActivity signIn = openSignIn(list);
        signIn(signIn, "viewer@example.com", "secret");
        // A successful sign-in finishes the sign-in activity.
        waitFor(() -> signIn.isFinishing());
        assertTrue(app.getIsSignedIn());
        // The raw password must not be stored among the preference values.
        assertFalse(app.getPreferences().getAll().containsValue("secret"));
        Button button = (Button) list.findViewById(R.id.signin_button);
        assertEquals("Sign Out", button.getText().toString());

        // Signing out takes one click with no confirmation.
        button.performClick();
        assertFalse(app.getIsSignedIn());
        assertEquals("Sign In", button.getText().toString());
    }

    @Test
    public void signInWithFacebookUsesTheLinkedAccount() throws Exception {
        final SignInActivity signIn = openSignIn(list());
        signIn.findViewById(R.id.signin_screen_fbsignin_button).performClick();
        waitFor(() -> signIn.isFinishing());
        assertTrue(app.getIsSignedIn());
        assertTrue(app.getOAuthClient().getAccessToken() != null);
    }

    /**
     * The xlarge qualifier makes Robolectric pick large-screen resources for the tablet
     * activities.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void tabletSignInDialogSignsIn() throws Exception {
        ChannelListTabletActivity list = Robolectric.buildActivity(ChannelListTabletActivity.class).setup().get();
        list.findViewById(R.id.signin_button).performClick();
        final SignInTabletActivity signIn = Robolectric.buildActivity(SignInTabletActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        signIn(signIn, "viewer@example.com", "secret");
        waitFor(() -> signIn.isFinishing());
        assertEquals("Sign Out", ((Button) list.findViewById(R.id.signin_button)).getText().toString());
    }

    @Test
    public void signInWithAnUnknownEmailSaysNotRegistered() throws Exception {
        final SignInActivity signIn = openSignIn(list());
        signIn(signIn, "nobody@example.com", "secret");
        // An error alert appears, the sign-in screen stays open and nobody is signed in.
        waitFor(() -> alert() != null);
        assertEquals(signIn.getString(R.string.not_registered_error), alertMessage());
        assertFalse(signIn.isFinishing());
        assertFalse(app.getIsSignedIn());
    }

    @Test
    public void resetPasswordSendsTheRequestAndClosesOnDismiss() throws Exception {
        SignInActivity signIn = openSignIn(list());
        signIn.findViewById(R.id.signin_screen_reset_password).performClick();
        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.reset_password_screen_email)).setText("viewer@example.com");
        reset.findViewById(R.id.reset_password_screen_send_button).performClick();
        waitFor(() -> alert() != null);
        assertEquals("An e-mail containing password reset instructions has been sent to viewer@example.com",
                alertMessage());
        // channelApi records one entry per reset request; exactly one was sent.
        assertEquals("[viewer@example.com]", channelApi.passwordResets().toString());

        // Dismissing the alert is what finishes the reset activity.
        alert().dismiss();
        waitFor(() -> reset.isFinishing());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        ChannelListActivity list = list();
        shadowOf(list).clickMenuItem(R.id.feedback);
        // The feedback menu item opens a dialog; getLatestDialog returns the one shown last.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feedback_dialog_text)).setText("Great channels");
        dialog.findViewById(R.id.feedback_dialog_save).performClick();
        waitFor(() -> !dialog.isShowing());
        // The dialog closes once the feedback is sent; the first recorded message is checked.
        Map<String, Object> message = channelApi.feedback().get(0);
        assertEquals("Great channels", message.get("description"));
        assertEquals("Android Feedback", message.get("nature"));
    }

    @Test
    public void versionDialogShowsTheAppVersion() {
        ChannelListActivity list = list();
        shadowOf(list).clickMenuItem(R.id.version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 3.0", ((TextView) dialog.findViewById(R.id.version_text)).getText().toString());
    }
}
