/*
 * Runs StationsFragment against a local ApiServer. It logs in as guest through UsersService, sets
 * the session and a current user, adds the fragment to a host activity and waits until the adapter
 * fills from the server. It then checks the first row's title and that the footer spinner and ad
 * view are hidden. Next it renames a user in the server's store, drags the list down to start a
 * refresh, and waits for the new name. Because login and loading complete asynchronously, run()
 * polls a condition while idling the main looper.
 */
package com.quarovex.quarovex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.quarovex.data.api.methods.GuestLoginMethod;
import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.fetch.UsersService;
import com.quarovex.quarovex.views.StationView;
import com.quarovex.server.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stations tab against the stand-in backend: its grid shows the stations the server holds and
 * a pull reloads them.
 */
@RunWith(RobolectricTestRunner.class)
public class StationsFragmentTest {
    /**
     * Set in the test body; tearDown stops it after each run.
     */
    ApiServer server;

    /**
     * Implements only the observers the fragment reports to, with empty callbacks, because the
     * test checks views and adapter state rather than callbacks.
     */
    public static class Host extends FragmentActivity implements StationsFragmentObserver, TabBaseFragmentObserver {
        public void onSettingsClick(StationsFragment fragment) { }
        public void onContentSelected(StationsFragment fragment, Content content) { }
        public void onUserSelected(StationsFragment fragment, User user) { }
        public void onProfileClick(StationsFragment fragment) { }
        public void onLoginRequired(StationsFragment fragment) { }
        public void onScrolled(int scrollY, int yDirection, TabBaseFragment fragment) { }
        public void onScrollUp(TabBaseFragment fragment) { }
        public void onScrollDown(TabBaseFragment fragment) { }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsServerStationsAndReloadsOnPull() throws Exception {
        server = ApiServer.startLocal();
        AppSettings.getInstance().setApiHost(server.getUrl());
        // A one-slot array lets the anonymous callback hand back a result: the Session on success
        // or the Exception on failure. Either value ends the wait below.
        final Object[] guest = new Object[1];
        UsersService.loginGuest(new RestMethodCallback() {
            public void onSuccess(RestMethod method) { guest[0] = ((GuestLoginMethod) method).getSession(); }
            public void onFailure(RestMethod method, Exception e) { guest[0] = e; }
        });
        run(() -> guest[0] != null);
        // The cast expects a Session; if login failed, the slot holds an Exception and this line
        // throws ClassCastException.
        Session.setCurrent((Session) guest[0]);
        // Sets a current user alongside the session, built from JSON that carries only an id.
        User.setCurrent(User.fromJson(new org.json.JSONObject("{\"id\":\"1\"}")));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        StationsFragment fragment = StationsFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until the first load of stations has reached the adapter.
        run(() -> fragment.adapter.getCount() > 0);

        // Builds row 0 the way the list would, parented to the refresh view's inner list. "Bob
        // Baker" is what the local server returns for that station.
        StationView first = (StationView) fragment.adapter.getView(0, null, fragment.refreshView.getRefreshableView());
        assertEquals("Bob Baker", ((TextView) first.findViewById(R.id.title_textview)).getText().toString());
        assertEquals(View.GONE, fragment.footerProgress.getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.adView).getVisibility());

        // Renames user 3 on the server only. The adapter keeps "Bob Baker" until a reload, so
        // seeing "Robert Baker" afterwards proves the pull fetched again, and that row 0 is user
        // 3.
        server.store.users.get("3").firstName = "Robert";
        long down = SystemClock.uptimeMillis();
        // Down at y=100, a move to y=500 and an up make a 400-pixel drag down. The wait below
        // shows this is enough to start a refresh.
        fragment.refreshView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        fragment.refreshView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        fragment.refreshView.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 100, 500, 0));
        // The refresh indicator clears only once the reload has finished, so this wait covers the
        // whole reload.
        run(() -> !fragment.refreshView.isRefreshing());
        assertEquals("Robert Baker", fragment.adapter.getItem(0).getDisplayName());
        assertFalse(fragment.refreshView.isRefreshing());
    }

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 10 ms each time, so it gives
     * up after about 10 s without failing itself; the assertion that follows then reports the
     * timeout.
     */
    private static void run(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
