/*
 * Exercises the settings screen as reached from Home's tab. It covers the rows, the pages they
 * open in the content container, outside links started as intents, log-out confirmation, back
 * after recreation, and a rate tap with no store app. Helpers find a row by its title by walking
 * the view tree, tap it, and read the fragment left in R.id.content_container; started() reads the
 * latest activity intent the screen asked for. Server answers are awaited with bounded loops that
 * alternate between idling the main looper and sleeping.
 */
package com.quarovex.quarovex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.quarovex.AppDriver;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.fragments.AboutFragment;
import com.quarovex.quarovex.fragments.ContactFragment;
import com.quarovex.quarovex.fragments.RateFragment;
import com.quarovex.quarovex.views.SettingExpandView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen as Home opens it: its entries and pages, the user's settings loaded from the
 * stand-in server, and logging out from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private SettingsActivity settings(HomeActivity home) throws Exception {
        // The settings button lives in Home's current tab fragment, not in Home's own layout.
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        tab.getView().findViewById(R.id.settings_button).performClick();
        return (SettingsActivity) app.runUntil(SettingsActivity.class, 5000);
    }

    private static void idle() {
        // Advances simulated time by 100 ms and runs every main-looper task due by then, which
        // lets click handlers and fragment transactions settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the settings row titled title and returns the page it shows. */
    private static Fragment open(SettingsActivity settings, String title) {
        // find returns null when no row has that title, so a renamed row fails here with a
        // NullPointerException.
        find(settings.getWindow().getDecorView(), title).performClick();
        idle();
        return settings.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    /**
     * Depth-first search over children in order. It returns the first SettingExpandView whose
     * title text equals title exactly, and a view that is not a ViewGroup ends its branch.
     */
    private static View find(View view, String title) {
        if (view instanceof SettingExpandView
                && ((TextView) view.findViewById(R.id.title_textview)).getText().toString().equals(title)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity) {
        // Idles first so the click's posted work runs. getNextStartedActivity returns null if
        // nothing was started, and it consumes each intent it returns.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirPagesAndLinks() throws Exception {
        SettingsActivity settings = settings(app.startHome("bob"));
        // The user's settings come from the server.
        for (int i = 0; i < 250 && !settings.getSharedPreferences("settings", Context.MODE_PRIVATE).contains("mobile_push_on_broadcast"); i++) {
            idle();
            Thread.sleep(20);
        }
        // The default of false makes this fail both when the key is missing and when it is false.
        assertTrue(settings.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("mobile_push_on_broadcast", false));

        Fragment about = open(settings, "What is Quarovex?");
        assertTrue(about instanceof AboutFragment);
        assertTrue(text(about, R.id.version_textview).startsWith("Version "));
        // With a page open, back pops the page and not the screen, so the row list is shown again
        // for the next lookup.
        settings.onBackPressed();
        idle();

        Fragment contact = open(settings, "Contact us");
        assertTrue(contact instanceof ContactFragment);
        contact.getView().findViewById(R.id.support_button).performClick();
        // The mail intent is wrapped under EXTRA_INTENT, the way a chooser intent carries its
        // target.
        Intent mail = started(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        settings.onBackPressed();
        idle();

        Fragment rate = open(settings, "Rate Quarovex");
        assertTrue(rate instanceof RateFragment);
        rate.getView().findViewById(R.id.rate_button).performClick();
        assertEquals("market://details?id=com.quarovex.livestream", started(settings).getDataString());
        settings.onBackPressed();
        idle();

        // Privacy and the two social buttons start view intents directly, with no page in between.
        find(settings.getWindow().getDecorView(), "Privacy policy").performClick();
        assertEquals("http://mobile.exampleapp.example/privacy", started(settings).getDataString());
        settings.findViewById(R.id.facebook_imagebutton).performClick();
        assertEquals("http://www.facebook.com/exampleapp", started(settings).getDataString());
        settings.findViewById(R.id.twitter_imagebutton).performClick();
        assertEquals("http://www.twitter.com/exampleapp", started(settings).getDataString());

        // Back at the list closes the screen.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // No result is set, so the code stays at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    @Test
    public void logoutUnregistersTheDeviceAndLeavesHome() throws Exception {
        HomeActivity home = app.startHome("alice");
        String token = AppSettings.getInstance().getDevicePushToken();
        // Signing in at start-up mapped the device token to "2" in the server's store, and log-out
        // must remove that entry.
        assertEquals("2", app.server.store.deviceTokens.get(token));
        SettingsActivity settings = settings(home);

        // No keeps the screen; yes closes it.
        settings.findViewById(R.id.logout_button).performClick();
        idle();
        // The negative button of the dialog from the first tap must leave the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.logout_button).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you wish to log out?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings.isFinishing());

        // Robolectric does not pass results between activities, so settings' result code and
        // intent are handed to Home by hand. The loop then waits for Home to finish.
        shadowOf(home).receiveResult(new Intent(home, SettingsActivity.class),
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        for (int i = 0; i < 250 && !home.isFinishing(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(app.server.store.deviceTokens.containsKey(token));
        assertNull(User.getCurrent());
        // Home reports the logout to the splash, which starts over (see ProfileTest).
        assertEquals(3, shadowOf(home).getResultCode());
    }

    @Test
    public void backAtTheRootOfARecreatedSettingsScreenClosesIt() throws Exception {
        HomeActivity home = app.startHome("bob");
        home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.settings_button).performClick();
        // Built from the intent Home started, under a controller, so the test can recreate it and
        // later tear it down.
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Recreated (a rotation): back still closes the screen at once.
        SettingsActivity settings = controller.recreate().get();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        // Runs the rest of the lifecycle so this separately built activity is torn down before
        // tearDown stops the driver.
        controller.pause().stop().destroy();
    }

    @Test
    public void rateOnADeviceWithNoStoreAppStaysOnThePage() throws Exception {
        SettingsActivity settings = settings(app.startHome("alice"));
        Fragment rate = open(settings, "Rate Quarovex");
        // The host's part: no app on the device opens a market:// link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checking on, starting the market intent throws ActivityNotFoundException. The page
        // must stay open and remain the same fragment instance.
        rate.getView().findViewById(R.id.rate_button).performClick();
        idle();
        assertFalse(settings.isFinishing());
        assertSame(rate, settings.getSupportFragmentManager().findFragmentById(R.id.content_container));
    }
}
