/*
 * Drives the app's push and deep-link entry points under Robolectric: GCM messages handed to a
 * running Home or to the bare application, notification taps and VIEW links routed through
 * NotificationActivity, and device-token registration at start-up and at sign-in. Each test gets a
 * fresh AppDriver in setUp and stops it in tearDown, so server state and open screens do not carry
 * over between tests. The notification helper runs the routing activity and returns the intent it
 * started, which the tests then hand to Home or follow with a fresh launch. Waiting is done by
 * idling the main looper, either through the driver's runUntil or through bounded polling loops.
 */
package com.quarovex.quarovex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quarovex.livestream.R;
import com.quarovex.quarovex.AppDriver;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.User;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pushes and deep links reaching the app the way the system hands them over, against the stand-in
 * server in this process.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /**
     * Recreated before every test; one test replaces it partway through, so tearDown stops
     * whichever driver is current.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Runs NotificationActivity on the intent and returns the screen it asks for. */
    private static Intent notification(Intent intent) {
        // The routing activity has to finish itself after one pass. getNextStartedActivity returns
        // null if it started nothing, and callers that dereference the result would then fail
        // there.
        Activity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pushWhileRunningShowsThePopupOnTheScreenAndGoesNoFurther() throws Exception {
        // The splash is kept so it can be paused by hand below; runUntil then waits, with a limit
        // of 20000, for Home to come up.
        Activity splash = app.launch();
        HomeActivity home = (HomeActivity) app.runUntil(HomeActivity.class, 20000);
        // As the system does once home covers it, the splash is paused (and stops listening).
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);

        // The push goes to Home's context with a content id. Idling the main looper afterwards
        // runs the handler work it posted before the asserts look at the popup.
        GoogleCloudMessaging.deliver(home, "sender", push("Bob Baker is live", "content", "102"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.notificationPopup.isShowing());
        TextView message = (TextView) home.notificationPopup.getContentView().findViewById(R.id.message_textview);
        assertEquals("Bob Baker is live", message.getText().toString());
        // While a screen is in front, the message appears only in the popup, so the notification
        // manager must stay empty.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // It goes away by itself after seven seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The null check lets this pass whether Home hides the popup or drops the field.
        assertFalse(home.notificationPopup != null && home.notificationPopup.isShowing());
    }

    @Test
    public void deepLinksOpenTheContentAndTheStationThroughTheRunningHome() throws Exception {
        HomeActivity home = app.startHome(null);

        // A content link must come back as an intent to Home with exactly CLEAR_TOP | SINGLE_TOP,
        // so the running Home is reused. The test then plays the system's part by calling
        // onNewIntent on that Home.
        Intent next = notification(new Intent(Intent.ACTION_VIEW, Uri.parse("quarovex://content/104")));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, next);
        Activity content = app.runUntil(ContentActivity.class, 10000);
        // Home resolves the id against the server and passes the loaded Content under the
        // "content" extra.
        assertEquals("104", ((Content) content.getIntent().getParcelableExtra("content")).getId());
        // Finishing the screen and waiting for Home again puts Home back on top before the next
        // link arrives.
        content.finish();
        app.runUntil(HomeActivity.class, 5000);

        next = notification(new Intent(Intent.ACTION_VIEW, Uri.parse("quarovex://station/3")));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, next);
        Activity station = app.runUntil(StationProfileActivity.class, 10000);
        // The station link's id 3 must resolve to the server's user of that id, passed under the
        // "user" extra.
        assertEquals("bob", ((User) station.getIntent().getParcelableExtra("user")).getUsername());
        station.finish();
        app.runUntil(HomeActivity.class, 5000);

        // A link to content the server doesn't have leaves home showing why.
        next = notification(new Intent(Intent.ACTION_VIEW, Uri.parse("quarovex://content/999")));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, next);
        // Passes no target screen and just lets the app run for that limit, giving the failed
        // lookup time to answer.
        app.runUntil(null, 1000);
        assertSame(home, app.top());
        // describe() is also the failure message, so a failing run prints what the screens held.
        assertTrue(app.describe(), app.describe().contains("Error: No such content"));
    }

    /** A GCM message in the app's form; message may be null. */
    private static Bundle push(String message, String key, String id) {
        // The "type" value marks the bundle as a push. The id goes under whichever key names its
        // target, "content" or "station". A null message is stored as is, which the no-text case
        // relies on.
        Bundle data = new Bundle();
        data.putString("type", "pushNotification");
        data.putString("message", message);
        data.putString(key, id);
        return data;
    }

    private static NotificationManager notifications() {
        // Robolectric's shadow of this manager records each posted notification, which is how the
        // tests see what was posted or cancelled.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a push while no screen is open, taps its notification and runs the app to screen. */
    private Activity tapPush(String key, String id, Class<? extends Activity> screen) throws Exception {
        // Delivered to the application context with no screen open, so the app has to post a
        // system notification instead of showing the popup.
        GoogleCloudMessaging.deliver(RuntimeEnvironment.getApplication(), "sender", push("Bob Baker is live", key, id));
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws if nothing was posted, which fails the test at this point.
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Bob Baker is live", shadowOf(notification).getContentText().toString());

        // The pending intent's saved intent is what a tap would send. Routed through
        // NotificationActivity, it must lead to the splash, and by then the notification must
        // already be cancelled.
        Intent next = notification(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // Robolectric does not start the returned intent, so the splash is launched by hand and
        // the app runs to the target screen.
        app.launch();
        return app.runUntil(screen, 20000);
    }

    @Test
    public void pushWithNoScreenOpenPostsANotificationWhoseTapOpensTheContentOrTheStation() throws Exception {
        // A message with no text posts nothing.
        GoogleCloudMessaging.deliver(RuntimeEnvironment.getApplication(), "sender", push(null, "content", "102"));
        // The assert is only meaningful once every task the delivery posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        Activity content = tapPush("content", "102", ContentActivity.class);
        assertEquals("102", ((Content) content.getIntent().getParcelableExtra("content")).getId());
        // Leaving the screen makes it ignore answers still on their way.
        content.onBackPressed();
        // A new driver means the second push again meets an app with no screen open.
        app.stop();
        app = new AppDriver(null);
        Activity station = tapPush("station", "3", StationProfileActivity.class);
        assertEquals("bob", ((User) station.getIntent().getParcelableExtra("user")).getUsername());
    }

    @Test
    public void theDeviceTokenReachesTheServerWithEachSignIn() throws Exception {
        // A token kept from an older version of the app is not used again.
        AppSettings.getInstance().setDevicePushToken("token-of-version-29");
        AppSettings.getInstance().setAppVersion(29);

        // Start-up must notice the version mismatch, fetch a different token and record the
        // current version, 30.
        HomeActivity home = app.startHome(null);
        String token = AppSettings.getInstance().getDevicePushToken();
        assertNotEquals("token-of-version-29", token);
        assertEquals(30, AppSettings.getInstance().getAppVersion());
        // For this guest start-up, the server's store maps the new token to "1".
        assertEquals("1", app.server.store.deviceTokens.get(token));

        home.findViewById(R.id.feed_button).performClick();
        app.runUntil(LoginSelectActivity.class, 5000).findViewById(R.id.email_button).performClick();
        Activity login = app.runUntil(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.username_edittext)).setText("bob");
        ((EditText) login.findViewById(R.id.password_edittext)).setText("bob-pass");
        // Signing in returns to the login choice. The same token must then be mapped to "3"
        // instead of "1".
        login.findViewById(R.id.ok_button).performClick();
        app.runUntil(LoginSelectActivity.class, 10000);
        assertEquals("bob", User.getCurrent().getUsername());
        // The request goes out in the background as the login screen closes.
        for (int i = 0; i < 200 && !"3".equals(app.server.store.deviceTokens.get(token)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("3", app.server.store.deviceTokens.get(token));
    }
}
