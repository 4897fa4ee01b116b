/*
 * Drives the real launch path through AppDriver against an in-process API server and checks where
 * the splash leads in four setups: no stored session, a stored signed-in session, no network, and
 * a disabled service. Each test gets its own AppDriver, built before it and stopped after it. The
 * screens load asynchronously, so the tests wait either with runUntil or by idling the main looper
 * in a bounded loop. The last two tests use runUntil's timeout on purpose, to show the splash
 * never hands over to Home.
 */
package com.quarovex.quarovex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.quarovex.AppDriver;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.fragments.FeedFragment;
import com.quarovex.quarovex.fragments.StationsFragment;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start as the launcher runs it, against the stand-in server in this process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Built anew for every test; its server field is the in-process backend that a test may
     * reconfigure before launch.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, because JUnit always runs @After methods.
        app.stop();
    }

    /**
     * Returns whatever fragment Home shows in its container, so it tells which tab is active; the
     * cast means it may only be given a HomeActivity.
     */
    private static Fragment tab(Activity home) {
        return ((HomeActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void launcherReachesHomeSignedInAsTheGuest() throws Exception {
        app.launch();
        // runUntil returns the foreground activity once it has the given type or the time is up,
        // which here is 20 s; the no-network test relies on it returning the splash when the time
        // runs out.
        Activity home = app.runUntil(HomeActivity.class, 20000);

        assertTrue(home instanceof HomeActivity);
        assertTrue(Session.getCurrent().getGuest());
        assertEquals("guest", User.getCurrent().getUsername());
        // A guest session opens the Stations tab; the Feed tab sends a guest to login.
        assertTrue(tab(home) instanceof StationsFragment);
        // The active tab's label is tinted quarovex_green, so comparing the Stations label's text
        // color confirms that tab is selected.
        int green = home.getResources().getColor(R.color.quarovex_green);
        assertEquals(green, ((TextView) home.findViewById(R.id.stations_textview)).getCurrentTextColor());
        // Tapping Feed as a guest opens LoginSelectActivity instead of switching tabs.
        home.findViewById(R.id.feed_button).performClick();
        assertTrue(app.runUntil(LoginSelectActivity.class, 5000) instanceof LoginSelectActivity);
    }

    @Test
    public void storedSessionOpensTheFeedOfFollowedStations() throws Exception {
        // As an earlier sign-in of alice (who follows bob) left it on the device.
        app.storeSession("alice");

        app.launch();
        Activity home = app.runUntil(HomeActivity.class, 20000);
        assertEquals("alice", User.getCurrent().getUsername());
        FeedFragment feed = (FeedFragment) tab(home);
        ListView list = ((PullToRefreshListView) feed.getView().findViewById(R.id.listview)).getRefreshableView();
        // Polls up to 500 times with a 10 ms pause, about 5 s, until the adapter has more than its
        // single loading-footer row; each idle delivers what the feed request posted to the main
        // thread.
        for (int i = 0; i < 500 && list.getAdapter().getCount() <= 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Bob's two broadcasts, newest first, and the loading footer.
        assertEquals(3, list.getAdapter().getCount());
        // The title of one of the followed station's broadcasts must also appear in the driver's
        // description of the running app.
        assertTrue(app.describe().contains("Championship Final"));
    }

    @Test
    public void withoutNetworkTheSplashStopsAtItsDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active NetworkInfo the splash finds no connectivity and shows its dialog instead
        // of signing in.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = app.launch();
        // The splash is still in front when the 3 s run out, so runUntil returns it and assertSame
        // proves Home was never reached.
        assertSame(splash, app.runUntil(HomeActivity.class, 3000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network connectivity", shadowOf(dialog).getMessage());
        // No sign-in took place, so no current Session exists.
        assertNull(Session.getCurrent());

        // Closing the dialog closes the splash.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disabledServiceShowsTheOfflinePageAndGoesNoFurther() throws Exception {
        // With the server disabled, the splash shows the offline web page instead of signing in.
        app.server.enabled = false;

        Activity splash = app.launch();
        assertSame(splash, app.runUntil(HomeActivity.class, 3000));
        WebView web = (WebView) splash.findViewById(R.id.web_view);
        // The WebView's last loaded URL must be the offline page's address.
        assertEquals("http://offline.example/", shadowOf(web).getLastLoadedUrl());
        assertNull(Session.getCurrent());
    }
}
