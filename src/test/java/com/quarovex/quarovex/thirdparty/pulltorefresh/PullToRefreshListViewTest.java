/*
 * Builds a PullToRefreshListView with 40 rows in a 480x800 activity, records refresh and last-item
 * events in a list, and feeds it synthetic drags. Two gestures must record nothing: a 60-pixel
 * pull on the outer view, and a 600-pixel upward scroll of the inner list from the top. After
 * jumping to row 39, a short upward drag must record exactly one "last". drag() spaces its events
 * 400 ms apart and idles the looper afterwards, so the scroll state settles before each assertion.
 */
package com.quarovex.quarovex.thirdparty.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll that comes to rest with the last row in view asks for more (a full pull is in
 * StationsFragmentTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    /**
     * Both listeners write here, so its contents show which of them fired and in what order.
     */
    final List<String> events = new ArrayList<>();

    @Test
    public void shortPullIsIgnoredAndLastRowAsksForMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("Station " + i);
        }
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        view.setOnRefreshListener(refreshView -> events.add("refresh"));
        view.setOnLastItemVisibleListener(() -> events.add("last"));
        shadowOf(Looper.getMainLooper()).idle();

        // A pull shorter than the threshold is let go without a refresh.
        drag(view, 100, 140, 160);
        assertTrue(events.isEmpty());
        assertFalse(view.isRefreshing());

        ListView list = view.getRefreshableView();
        // Moving the finger from y=700 to 100 scrolls the list, but with 40 rows it doesn't bring
        // the last row into view, so nothing is recorded.
        drag(list, 700, 400, 100);
        assertTrue(events.isEmpty());
        list.setSelection(39);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 39 is now in view, so this 50-pixel drag lets the scroll come to rest there and the
        // listener fires exactly once.
        drag(list, 700, 650, 600);
        assertEquals("[last]", events.toString());
    }

    private void drag(View target, float... ys) {
        long down = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(down, down + 400 * i, MotionEvent.ACTION_MOVE, 240, ys[i], 0));
        }
        // The up comes 2000 ms after the last move, so the release carries almost no velocity and
        // the list does not fling.
        target.dispatchTouchEvent(MotionEvent.obtain(down, down + 400 * ys.length + 2000, MotionEvent.ACTION_UP, 240, ys[ys.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
