/*
 * Walks the sign-in flows from the screens that open them. It covers e-mail sign-in, two social
 * sign-ins driven by values written to shared preferences before each tap, password reset, a
 * hidden panel that sets the API host and path, and the landing pages. Most tests begin at
 * openLoginSelect, which starts Home as the guest, taps the Feed tab and keeps Home for result
 * hand-offs. Results between screens are delivered by hand through returnResult, because
 * Robolectric does not route them. Background work is awaited with await, a bounded poll, and
 * awaitAlert reads and dismisses the newest dialog.
 */
package com.quarovex.quarovex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.quarovex.AppDriver;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.server.ApiServer;
import com.quarovex.server.Store;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sign-in, password reset, the hidden API panel and the landing pages, each from the screen the
 * app opens it from, against the stand-in server and the sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private AppDriver app;
    /**
     * Set by openLoginSelect; the landing test never calls it, so there it stays null.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Launcher → Home as the guest → the Feed tab, which sends a guest to the login choice. */
    private LoginSelectActivity openLoginSelect() throws Exception {
        home = app.startHome(null);
        home.findViewById(R.id.feed_button).performClick();
        return (LoginSelectActivity) app.runUntil(LoginSelectActivity.class, 5000);
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds, each advancing the looper 50 ms of simulated time and sleeping 10 ms
        // of real time, about four real seconds. The final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private void awaitFinished(final Activity activity) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private String awaitAlert() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // getLatestAlertDialog keeps returning a dismissed dialog, so the showing check is
                // what waits for a new one.
                return dialog != null && dialog.isShowing();
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Dismissing it means the next awaitAlert cannot mistake this same dialog for a new one
        // still showing.
        dialog.dismiss();
        return message;
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen's own intent is passed as the request intent. The caller receives
        // its result code and data, and idling then runs the work onActivityResult posted.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills and submits the login form, waits for the screen to finish with code 2, then passes
     * its result to the choice screen.
     */
    private void signInByEmail(Activity select, String username, String password) throws Exception {
        select.findViewById(R.id.email_button).performClick();
        Activity login = app.runUntil(LoginActivity.class, 5000);
        type(login, R.id.username_edittext, username);
        type(login, R.id.password_edittext, password);
        login.findViewById(R.id.ok_button).performClick();
        awaitFinished(login);
        assertEquals(2, shadowOf(login).getResultCode());
        returnResult(select, login);
    }

    @Test
    public void emailSignInShowsTheServersMessageForAWrongPasswordThenSignsIn() throws Exception {
        LoginSelectActivity select = openLoginSelect();
        select.findViewById(R.id.email_button).performClick();
        Activity login = app.runUntil(LoginActivity.class, 5000);

        type(login, R.id.username_edittext, "alice");
        type(login, R.id.password_edittext, "wrong");
        login.findViewById(R.id.ok_button).performClick();
        // The server's rejection text must reach the alert unchanged. The session must stay a
        // guest and the loading view must be hidden again.
        assertEquals("Invalid username or password", awaitAlert());
        assertTrue(Session.getCurrent().getGuest());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loading_view).getVisibility());

        // The keyboard's done action on the password field signs in as well.
        type(login, R.id.password_edittext, "alice-pass");
        ((EditText) login.findViewById(R.id.password_edittext)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitFinished(login);
        assertEquals("alice", User.getCurrent().getUsername());
        assertFalse(Session.getCurrent().getGuest());
        // The session's auth token must be a live session in the server's store, owned by user
        // "2".
        assertEquals("2", app.server.store.sessions.get(Session.getCurrent().getAuthToken()).userId);

        // The login choice passes the result on to Home.
        returnResult(select, login);
        // Given the login's result, the choice screen finishes with the same code 2. Home must
        // still be on top after it receives that result in turn.
        assertTrue(select.isFinishing());
        assertEquals(2, shadowOf(select).getResultCode());
        returnResult(home, select);
        assertSame(home, app.runUntil(HomeActivity.class, 5000));
    }

    @Test
    public void facebookSignInSendsTheAccountAndFriendsAndReturnsTheSignedInUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // "cancel" makes the first tap end as a cancellation. It is written before the screen
        // opens.
        context.getSharedPreferences("facebook_stand_in", 0).edit().putString("login", "cancel").commit();
        Store.Account bob = app.server.store.findUser("bob");
        // An existing account gets a social id so that the friend list below can name it.
        bob.facebookId = "300";
        LoginSelectActivity select = openLoginSelect();

        // Cancelled in Facebook: the choice stays open with no alert.
        select.findViewById(R.id.facebook_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(select.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.INVISIBLE, select.findViewById(R.id.loading_progressbar).getVisibility());

        // Success with id 4242 and friends "300,301". Only 300 matches an account, so the new
        // account must end up following that one; the unmatched id is not checked.
        context.getSharedPreferences("facebook_stand_in", 0).edit().putString("login", "success").putString("id", "4242")
                .putString("first_name", "Dana").putString("last_name", "Diaz").putString("email", "dana@example.test")
                .putString("friends", "300,301").commit();
        select.findViewById(R.id.facebook_button).performClick();
        awaitFinished(select);

        assertEquals(2, shadowOf(select).getResultCode());
        // The new account is found by its e-mail and must carry the social id and both names.
        Store.Account dana = app.server.store.findUser("dana@example.test");
        assertEquals("4242", dana.facebookId);
        assertEquals("Dana", dana.firstName);
        assertEquals("Diaz", dana.lastName);
        assertTrue(app.server.store.isFollowing(dana.id, bob.id));
        assertEquals(dana.id, User.getCurrent().getId());
        assertEquals(dana.id, app.server.store.sessions.get(Session.getCurrent().getAuthToken()).userId);
    }

    @Test
    public void twitterSignInSendsTheAccountAndFriendsOrShowsTheFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // "error" makes the first tap fail with the fixed alert text checked below.
        context.getSharedPreferences("twitter_stand_in", 0).edit().putString("login", "error").commit();
        Store.Account carol = app.server.store.findUser("carol");
        carol.twitterId = "500";
        LoginSelectActivity select = openLoginSelect();

        select.findViewById(R.id.twitter_button).performClick();
        assertEquals("Authorization failed.", awaitAlert());
        assertFalse(select.isFinishing());

        // The name arrives as one field. The last-name assert shows that its second word ends up
        // stored apart.
        context.getSharedPreferences("twitter_stand_in", 0).edit().putString("login", "success").putString("id", "777")
                .putString("name", "Eve Evans").putString("screen_name", "eve").putString("friends", "500").commit();
        select.findViewById(R.id.twitter_button).performClick();
        awaitFinished(select);

        assertEquals(2, shadowOf(select).getResultCode());
        // The new account is found by its screen name.
        Store.Account eve = app.server.store.findUser("eve");
        assertEquals("777", eve.twitterId);
        assertEquals("Evans", eve.lastName);
        assertTrue(app.server.store.isFollowing(eve.id, carol.id));
        assertEquals("eve", User.getCurrent().getUsername());
        assertEquals(eve.id, app.server.store.sessions.get(Session.getCurrent().getAuthToken()).userId);
    }

    @Test
    public void passwordResetShowsWhereItWasSentAndResends() throws Exception {
        LoginSelectActivity select = openLoginSelect();
        select.findViewById(R.id.email_button).performClick();
        app.runUntil(LoginActivity.class, 5000).findViewById(R.id.forgot_password_button).performClick();
        final Activity forgot = app.runUntil(ForgotPasswordActivity.class, 5000);
        final TextView sentTo = (TextView) forgot.findViewById(R.id.sent_to_textview);

        type(forgot, R.id.email_edittext, "nobody");
        forgot.findViewById(R.id.reset_button).performClick();
        assertEquals("No account with that username or email", awaitAlert());
        // An unknown name must leave the sent panel hidden.
        assertEquals(View.INVISIBLE, forgot.findViewById(R.id.sent_view).getVisibility());

        type(forgot, R.id.email_edittext, "bob");
        forgot.findViewById(R.id.reset_button).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return forgot.findViewById(R.id.sent_view).getVisibility() == View.VISIBLE;
            }
        });
        // The label names the address the reset went to, taken from the matching account.
        assertEquals("Sent to bob@example.test", sentTo.getText().toString());

        forgot.findViewById(R.id.resend_button).performClick();
        // The label changes as soon as the button is tapped, before any server answer.
        assertEquals("Re-sending email...", sentTo.getText().toString());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return sentTo.getText().toString().startsWith("Sent to");
            }
        });
        // Two tokens: one from the first send to the known account and one from the resend. The
        // unknown name created none.
        assertEquals(2, app.server.store.resetTokens.size());

        forgot.findViewById(R.id.got_it_button).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void fourQuickTapsOnTheLogoOpenThePanelThatSetsTheApiHost() throws Exception {
        // A second local server gives the panel a different host to switch to, and finally stops
        // it even when the test fails.
        ApiServer other = ApiServer.startLocal();
        try {
            LoginSelectActivity select = openLoginSelect();
            View panel = select.findViewById(R.id.api_params_view);
            for (int i = 0; i < 3; i++) {
                select.findViewById(R.id.login_imageview).performClick();
            }
            // Three taps leave the panel hidden; the fourth shows it, filled with the current
            // host.
            assertEquals(View.INVISIBLE, panel.getVisibility());
            select.findViewById(R.id.login_imageview).performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            EditText host = (EditText) select.findViewById(R.id.api_host_edittext);
            assertEquals(app.server.getUrl(), host.getText().toString());

            // A host that is not a web address is not taken.
            host.setText("not a host");
            host.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Done on a value that is not a web address leaves the saved host unchanged.
            assertEquals(app.server.getUrl(), AppSettings.getInstance().getApiHost());
            host.setText(other.getUrl());
            host.onEditorAction(EditorInfo.IME_ACTION_DONE);
            EditText path = (EditText) select.findViewById(R.id.api_path_edittext);
            path.setText("api/v2");
            path.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // The saved path gets a trailing slash: "api/v2" is stored as "api/v2/".
            assertEquals("api/v2/", AppSettings.getInstance().getApiPath());

            // The next sign-in goes to the host set there.
            signInByEmail(select, "carol", "carol-pass");
            // The session must exist only on the newly chosen server.
            assertNotNull(other.store.sessions.get(Session.getCurrent().getAuthToken()));
            assertNull(app.server.store.sessions.get(Session.getCurrent().getAuthToken()));
        } finally {
            other.stop();
        }
    }

    @Test
    public void landingPagesShowTheButtonsOnTheLastPageWhichLeadToLoginAndSignup() throws Exception {
        // Nothing in the app starts the landing screen; it is started here as the manifest allows.
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ViewPager pager = (ViewPager) landing.findViewById(R.id.pager);
        View join = landing.findViewById(R.id.join_button);
        View login = landing.findViewById(R.id.login_button);

        // smoothScroll false jumps straight to the page, and 500 ms of idling lets any fade finish
        // before the alpha is read.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // On page index 1 the login button is fully transparent. On index 2, the third and last
        // indicator, both buttons are opaque.
        assertEquals(0f, login.getAlpha(), 0f);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, login.getAlpha(), 0f);
        assertEquals(1f, join.getAlpha(), 0f);
        ImageButton third = (ImageButton) landing.findViewById(R.id.page_indicator_button3);
        // Indicators are checked by the drawable resource they were made from: the third is on and
        // the first is off.
        assertEquals(R.drawable.page_indicator_on, shadowOf(third.getDrawable()).getCreatedFromResId());
        ImageButton first = (ImageButton) landing.findViewById(R.id.page_indicator_button1);
        assertEquals(R.drawable.page_indicator_off, shadowOf(first.getDrawable()).getCreatedFromResId());

        login.performClick();
        // Login starts the login choice directly. Join starts the registration choice, which is
        // built here from that intent to check that its e-mail button leads to sign-up.
        assertEquals(LoginSelectActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        join.performClick();
        Intent joining = shadowOf(landing).getNextStartedActivity();
        Activity registration = Robolectric.buildActivity(RegistrationSelectActivity.class, joining).setup().get();
        registration.findViewById(R.id.email_button).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
        // Leaving the last page hides the buttons again.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Join goes back to fully transparent once page index 1 is showing again.
        assertEquals(0f, join.getAlpha(), 0f);
    }
}
