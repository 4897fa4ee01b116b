/*
 * Drives Home's feed and station grid, the filter screen and search through the real activities
 * under Robolectric, with AppDriver answering requests from the Store it holds. Each test starts
 * Home as a user or as a guest (null), acts on the visible views, and checks either the adapters'
 * contents or the Store's follow records. The main looper only runs when the test idles it, and
 * server answers arrive on other threads, so every wait goes through waitFor, which alternates
 * idling with short sleeps. Finished screens' results are handed back to Home by hand with
 * receiveResult.
 */
package com.quarovex.quarovex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.quarovex.AppDriver;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.Feed;
import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.fragments.FilterOptionsFragment;
import com.quarovex.quarovex.fragments.StationsFragment;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshAdapterViewBase;
import com.quarovex.quarovex.views.StationView;
import com.quarovex.server.Store;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Home's lists against the stand-in server: the feed, the station grid with its order and filter,
 * following from the grid, and search.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    /**
     * Built fresh for each test; its server's Store is edited directly to seed data and read to
     * check what requests changed.
     */
    private AppDriver app;
    private Store store;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
        store = app.server.store;
    }

    @After
    public void tearDown() {
        // Stops the driver after each test, so the next test starts from its own server and Store.
        app.stop();
    }

    @Test
    public void feedShowsFollowedContentAndMoreAfterLoadMore() throws Exception {
        // Alice follows Bob; twenty older broadcasts of his make the feed longer than a page.
        for (int i = 0; i < 20; i++) {
            // Store id "3" is bob's, as the checks below on the opened station show; ids 900 to
            // 919 are for these reruns only.
            Store.Content content = new Store.Content();
            content.id = String.valueOf(900 + i);
            content.userId = "3";
            content.title = "Rerun " + i;
            // Rerun i is 10 + i days old, so these all sort after the fixture's newer content, and
            // Rerun 19, at 29 days, is the oldest of them.
            content.startedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS).minus(10 + i, ChronoUnit.DAYS);
            content.endedAt = content.startedAt.plus(30, ChronoUnit.MINUTES);
            content.thumbnail = "thumb-104.png";
            content.media = "stream-104.wav";
            store.contents.put(content.id, content);
        }
        HomeActivity home = app.startHome("alice");
        ListView list = list(tab(home));
        // More than one entry means the first page has arrived and not just the loading footer.
        waitFor(() -> list.getAdapter().getCount() > 1);
        // A page of 20 (newest first) and the loading footer.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("Championship Final", feed(list, 0).getContent().getTitle());

        // Tapping the picture opens the content, tapping the avatar the station.
        list.setSelection(0);
        // setSelection only takes effect once the looper runs; until then getChildAt(0) may not be
        // the first row.
        idle();
        View row = list.getChildAt(0);
        row.findViewById(R.id.feed_image_container).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Championship Final", ((Content) opened.getParcelableExtra("content")).getTitle());
        row.findViewById(R.id.avatar_imageview).performClick();
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(StationProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bob", ((User) opened.getParcelableExtra("user")).getUsername());

        // Scrolling to the end loads the rest from offset 20.
        list.setSelection(20);
        idle();
        // An upward drag from y 300 to 200 moves the list past its last row, which asks the
        // adapter for the next page.
        drag(list, 300, 250, 200);
        waitFor(() -> list.getAdapter().getCount() > 21);
        assertEquals(23, list.getAdapter().getCount());
        // The second page is added after the first rather than replacing it, so the oldest rerun
        // comes after the first page's 20 rows and one more row.
        assertEquals("Rerun 19", feed(list, 21).getContent().getTitle());
    }

    @Test
    public void stationGridFollowsTheFilterAndOrderChosen() throws Exception {
        HomeActivity home = app.startHome(null);
        StationsFragment stations = (StationsFragment) tab(home);
        ListView grid = list(stations);
        // The grid starts on TV stations, ordered by name.
        waitFor(() -> !stationNames(grid).isEmpty());
        // Only bob shows at first, so alice and carol are not TV stations in the fixture.
        assertEquals(Arrays.asList("bob"), stationNames(grid));

        home.findViewById(R.id.filter_button).performClick();
        FilterActivity filters = (FilterActivity) app.runUntil(FilterActivity.class, 5000);
        // Category rows are 0 for station types, 1 for locations and 2 for languages, as the
        // option titles below confirm.
        categories(filters).getChildAt(0).performClick();
        assertEquals(Arrays.asList("TV", "Radio", "Personal"), titles(options(filters)));
        filters.onBackPressed();
        categories(filters).getChildAt(2).performClick();
        assertEquals(Arrays.asList("English", "Spanish", "French"), titles(options(filters)));
        filters.onBackPressed();
        categories(filters).getChildAt(1).performClick(); // Locations
        ListView regions = options(filters);
        assertEquals(Arrays.asList("North America", "Europe"), titles(regions));
        regions.getChildAt(1).performClick(); // Europe expands to its countries
        assertEquals(Arrays.asList("France", "Spain"), titles(options(filters)));
        filters.onBackPressed();
        // After back the region list is on top again, so child 1 of the options is Europe; its
        // select button picks the whole region rather than a country.
        idle();
        options(filters).getChildAt(1).findViewById(R.id.select_imagebutton).performClick();
        idle();
        filters.findViewById(R.id.ok_imagebutton).performClick();
        assertTrue(filters.isFinishing());
        // Robolectric does not pass a finished activity's result back to its caller, so the test
        // hands it to Home itself.
        shadowOf(home).receiveResult(filters.getIntent(), shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        app.runUntil(HomeActivity.class, 5000);
        // Carol is added by the Europe choice, so the list reaches two names only once the
        // filtered reload has answered.
        waitFor(() -> stationNames(grid).size() == 2);
        assertEquals(Arrays.asList("bob", "carol"), stationNames(grid));

        // Carol gains followers; ordering by followers puts her first.
        store.follow("2", "4");
        store.follow("3", "4");
        ((Spinner) home.findViewById(R.id.order_spinner)).setSelection(3);
        waitFor(() -> stationNames(grid).get(0).equals("carol"));
        assertEquals(Arrays.asList("carol", "bob"), stationNames(grid));

        // Clearing the filter lists every station.
        home.findViewById(R.id.filter_button).performClick();
        filters = (FilterActivity) app.runUntil(FilterActivity.class, 5000);
        categories(filters).getChildAt(1).findViewById(R.id.clear_imagebutton).performClick();
        filters.findViewById(R.id.ok_imagebutton).performClick();
        shadowOf(home).receiveResult(filters.getIntent(), shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        app.runUntil(HomeActivity.class, 5000);
        waitFor(() -> stationNames(grid).size() == 3);
        // With no filter all three stations show, still in follower order, with carol first.
        assertEquals(Arrays.asList("carol", "alice", "bob"), stationNames(grid));
    }

    @Test
    public void followingFromTheGridReachesTheStation() throws Exception {
        HomeActivity home = app.startHome("carol");
        // Carol starts on the feed tab, so the grid has to be opened first.
        home.findViewById(R.id.stations_button).performClick();
        idle();
        ListView grid = list(tab(home));
        waitFor(() -> !stationNames(grid).isEmpty());
        View follow = stationView(grid, "bob").findViewById(R.id.follow_imagebutton);
        assertFalse(follow.isSelected());

        follow.performClick();
        // The follow button stays disabled while the request is pending, so waiting for it to be
        // enabled again means the server has answered.
        waitFor(() -> follow.isEnabled());
        assertTrue(store.isFollowing("4", "3"));
        // Bob already had one follower (alice, as in the feed test), so carol's follow brings him
        // to two.
        assertEquals(2, store.followerCount("3"));

        // The grid loaded again shows the follow from the server; a second tap unfollows.
        home.findViewById(R.id.feed_button).performClick();
        idle();
        home.findViewById(R.id.stations_button).performClick();
        idle();
        // Leaving and reopening the tab builds a new fragment, so the button's selected state now
        // comes from a fresh server fetch and not from the earlier tap.
        ListView again = list(tab(home));
        waitFor(() -> !stationNames(again).isEmpty());
        View followAgain = stationView(again, "bob").findViewById(R.id.follow_imagebutton);
        assertTrue(followAgain.isSelected());
        followAgain.performClick();
        waitFor(() -> followAgain.isEnabled());
        assertFalse(store.isFollowing("4", "3"));
    }

    @Test
    public void gridOpensLiveContentOrTheStationAndSendsAGuestToSignInToFollow() throws Exception {
        // Making alice ("2") a TV station adds her to the default TV filter, so the grid holds two
        // stations.
        store.users.get("2").stationType = "tv";
        HomeActivity home = app.startHome(null);
        ListView grid = list(tab(home));
        waitFor(() -> stationNames(grid).size() == 2);

        stationView(grid, "alice").performClick();
        // Opening a station's live content takes a server fetch first, unlike opening bob's
        // profile below, which starts at once.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Morning Show", ((Content) opened.getParcelableExtra("content")).getTitle());

        stationView(grid, "bob").performClick();
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(StationProfileActivity.class.getName(), opened.getComponent().getClassName());

        stationView(grid, "bob").findViewById(R.id.follow_imagebutton).performClick();
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginSelectActivity.class.getName(), opened.getComponent().getClassName());
        // "1" is the guest's id here; the tap sends a guest to sign in and records no follow.
        assertFalse(store.isFollowing("1", "3"));
    }

    @Test
    public void searchFindsAStationByPartOfItsNameAndOpensIt() throws Exception {
        HomeActivity home = app.startHome(null);
        home.findViewById(R.id.search_button).performClick();
        SearchActivity search = (SearchActivity) app.runUntil(SearchActivity.class, 5000);
        ListView results = search.resultsList.getRefreshableView();

        // An empty query sends nothing.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // No request goes out, so the results list never gets an adapter.
        assertNull(results.getAdapter());

        // "ARO" matches only carol, so the match ignores case and can fall anywhere in the
        // username.
        search.searchEdit.setText("ARO");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.resultsList.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("carol"), stationNames(results));

        results.getChildAt(0).findViewById(R.id.avatar_imageview).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(StationProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("carol", ((User) opened.getParcelableExtra("user")).getUsername());
    }

    @Test
    public void filterScreenRecreatedOverItsOptionsStillTakesTheChoice() throws Exception {
        HomeActivity home = app.startHome(null);
        home.findViewById(R.id.filter_button).performClick();
        ActivityController<FilterActivity> controller =
                Robolectric.buildActivity(FilterActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        categories(controller.get()).getChildAt(0).performClick();
        // Called only for its effects: it waits until the station-type options are on top before
        // the screen is recreated.
        options(controller.get());

        // Recreated (a rotation) while the station types show; back returns to the categories.
        FilterActivity filters = controller.recreate().get();
        filters.onBackPressed();
        categories(filters).getChildAt(0).performClick();
        // Child 1 of the station types is Radio, the second of TV, Radio, Personal.
        options(filters).getChildAt(1).findViewById(R.id.select_imagebutton).performClick(); // Radio
        idle();
        filters.findViewById(R.id.ok_imagebutton).performClick();
        assertTrue(filters.isFinishing());
        assertEquals("Radio", ((Filter) shadowOf(filters).getResultIntent().getParcelableExtra("filter")).getId());
        // Takes the controller's activity through the rest of its lifecycle, as the test created
        // it outside AppDriver.
        controller.pause().stop().destroy();
    }


    /**
     * The current Home tab is whichever fragment fills fragment_container, so this returns a
     * different fragment after a tab switch.
     */
    private static Fragment tab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ListView list(Fragment tab) {
        // The stations tab holds its grid under headerfootergridview, the other tabs under
        // listview; both wrap a ListView that pull-to-refresh supplies.
        View view = tab.getView().findViewById(tab instanceof StationsFragment ? R.id.headerfootergridview : R.id.listview);
        return (ListView) ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView();
    }

    private static Feed feed(ListView list, int position) {
        return (Feed) list.getAdapter().getItem(position);
    }

    private static List<String> stationNames(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter, before the first load, gives an empty list; items that are not a User,
        // such as a footer, are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof User) {
                names.add(((User) adapter.getItem(i)).getUsername());
            }
        }
        return names;
    }

    private static StationView stationView(ListView grid, String username) {
        // Searches only rows that are laid out on screen, so a station scrolled out of view is not
        // found and the lookup fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof StationView && ((StationView) child).getStation().getUsername().equals(username)) {
                return (StationView) child;
            }
        }
        throw new AssertionError("no row for " + username);
    }

    /** The filter screen's list of categories. */
    private static ListView categories(FilterActivity filters) {
        // Idles first so that a tap or back press just before has been handled before the list is
        // read.
        idle();
        return (ListView) filters.findViewById(R.id.listview);
    }

    /** The option list on top of the filter screen, once loaded. */
    private ListView options(FilterActivity filters) throws Exception {
        idle();
        Fragment top = filters.getSupportFragmentManager().findFragmentById(R.id.content_container);
        // Fails at once if the categories, and not an option list, are still showing.
        assertTrue(top instanceof FilterOptionsFragment);
        ListView list = (ListView) top.getView().findViewById(R.id.listview);
        // Waits until every adapter row has a laid-out child, because titles reads children and
        // would otherwise miss rows.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Reads laid-out rows only; callers make sure all of them are laid out first.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_textview)).getText().toString());
        }
        return titles;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 1500 times, about 15 seconds of sleeps, letting the server's threads reply
        // between looper runs.
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        // One final idle and check, so a timeout fails here as an assertion and not as a later
        // error.
        assertTrue(condition.call());
    }

    private static void drag(ViewGroup target, float... ys) {
        long down = SystemClock.uptimeMillis();
        // All events share one down time; x stays at 100 while y follows ys, so 300, 250, 200 is a
        // 100-pixel upward drag.
        target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(down, down + 400 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        // The up event comes 400 * ys.length + 2000 ms after the down, 3200 ms for three points,
        // so the gesture ends as a slow release and not a fling.
        target.dispatchTouchEvent(MotionEvent.obtain(down, down + 400 * ys.length + 2000, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        idle();
    }
}
