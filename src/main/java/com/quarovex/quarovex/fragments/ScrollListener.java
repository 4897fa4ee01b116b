/*
 * Turns list scroll callbacks into direction changes and an estimated scroll offset for a
 * TabBaseFragment. onScrollStateChanged arms tracking when the user touches or flings and records
 * the first child's layout. onScroll then compares the first child's edges with that record to get
 * a signed pixel delta, notifies the owner on Up/Down flips, reports the offset, and stores the
 * new layout for the next call. Tracking stops on idle, so layout changes made without the user
 * scrolling are not reported.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;
import android.widget.AbsListView;

import com.quarovex.quarovex.util.Logger;

class ScrollListener implements AbsListView.OnScrollListener {
    /**
     * Null until the first movement, so the first Up or Down always notifies the owner.
     */
    private ScrollDirection direction;
    private int lastFirstVisible;
    private int lastHeight;
    /**
     * Top and bottom of the first visible child at the last callback, shifted by a row height when
     * the first visible position changes so they stay comparable.
     */
    private int accumulatedTop;
    private int accumulatedBottom;
    /**
     * Set only while touch-scrolling or flinging; onScroll returns early otherwise.
     */
    private boolean scrolling;
    final TabBaseFragment owner;

    public ScrollListener(TabBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0)
            return;
        if (!scrolling)
            return;
        if (view.getChildAt(0) == null)
            return;
        ScrollDirection curDirection = ScrollDirection.ScrollDirectionNone;
        int scrollY = 0;
        int diff = 0;
        final View firstChild = view.getChildAt(0);
        final int top = firstChild.getTop();
        final int bottom = firstChild.getBottom();
        final int height = firstChild.getHeight();

        // Example: row 2 was first with top -90 and height 100; row 3 is now first with top 5, so
        // accumulatedTop becomes 10 and diff is -5, a downward scroll.
        if (firstVisibleItem > lastFirstVisible) {
            accumulatedTop += lastHeight; // we added stuff at the bottom, so increase top hypothetically
            diff = top - accumulatedTop;
        } else if (firstVisibleItem < lastFirstVisible) {
            accumulatedBottom -= lastHeight; // we added stuff at the top, so decrease bottom hypothetically
            diff = bottom - accumulatedBottom;
        } else {
            // Same first item: diff is how far its bottom edge moved, positive when content moves
            // down.
            diff = bottom - accumulatedBottom;
        }
        if (diff > 0) {
            curDirection = ScrollDirection.ScrollDirectionUp;
        } else if (diff < 0) {
            curDirection = ScrollDirection.ScrollDirectionDown;
        }

        if (curDirection != ScrollDirection.ScrollDirectionNone){
            if (curDirection != direction) {
                switch (curDirection) {
                case ScrollDirectionUp:
                    owner.notifyScrollUp();
                    break;
                case ScrollDirectionDown:
                    owner.notifyScrollDown();
                    break;
                }
                direction = curDirection;
            }

            // The offset estimate assumes every row has the first child's height, e.g. first
            // visible row 3 with top -40 and height 200 gives 40 + 600 = 640.
            scrollY = -top;
            if (firstVisibleItem > 0) {
                scrollY += height * firstVisibleItem;
            }
            owner.onScrolled(scrollY, diff);
        }

        accumulatedTop = top;
        accumulatedBottom = bottom;
        lastHeight = height;
        lastFirstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Logger.log(owner.tag, "onScrollStateChanged");
        if (view.getCount() == 0)
            return;

        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // we're not scrolling anymore, so reset our scrolling flag
            Logger.log(owner.tag, "SCROLL_STATE_IDLE");
            scrolling = false;
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            Logger.log(owner.tag, scrollState == SCROLL_STATE_TOUCH_SCROLL ? "SCROLL_STATE_TOUCH_SCROLL" : "SCROLL_STATE_FLING");

            // track our layout
            final View firstChild = view.getChildAt(0);
            lastFirstVisible = view.getFirstVisiblePosition();
            accumulatedTop = firstChild.getTop();
            accumulatedBottom = firstChild.getBottom();
            lastHeight = firstChild.getHeight();

            // at this point the user ACTUALLY scrolled/flung the list
            scrolling = true;
            break;
        }
    }

}
