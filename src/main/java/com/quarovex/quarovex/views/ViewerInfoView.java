/*
 * Shows a horizontal list of viewers with a count label, plus a popup card for one selected viewer
 * with a follow button. showViewer fills the popup and records the selected viewer, hidePopup
 * clears that record, and toggleFollow acts on the recorded viewer. A touch-down outside both the
 * popup and the list, seen in onInterceptTouchEvent, closes the popup. setViewers may be called
 * before inflation finishes; the list is kept and pushed to the adapter once findViews has created
 * it.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovex.quarovex.data.fetch.SocialService;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.Logger;
import com.quarovex.quarovex.util.UnitHelper;
import com.quarovex.livestream.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

public class ViewerInfoView extends RelativeLayout {

    private final static String TAG = ViewerInfoView.class.getSimpleName();

    /**
     * Held weakly, so this view does not keep its observer alive; getObserver reads it.
     */
    private WeakReference<ViewerInfoViewObserver> observer;

    TwoWayView viewersList;

    ImageButton followButton;

    private TextView titleText;
    private TextView bioText;
    private TextView broadcastsText;
    private TextView followersText;
    private TextView viewerCountText;

    View popupView;

    ImageView arrowView;

    /**
     * The viewer shown in the popup, or null when the popup is closed. toggleFollow does nothing
     * while it is null, and showViewer reads it to decide whether to animate.
     */
    User viewer;

    private ViewerInfoAdapter adapter;
    /**
     * Keeps a list passed before inflation so findViews can apply it.
     */
    private ArrayList<User> viewers;

    public ViewerInfoView(Context context) {
        this(context, null);
    }

    public ViewerInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewerInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always returns false, so touches are never taken from the children; only ACTION_DOWN is
     * examined.
     */
    private boolean handleTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Logger.log(TAG, String.format("processTouchEvent ACTION_DOWN %f %f", event.getX(), event.getY()));

                // a touch outside both the popup and the viewers list closes the popup
                if (popupView.getVisibility() == VISIBLE) {
                    Rect popupViewRect = new Rect();
                    // Hit rectangles are in this view's coordinates, the same space as the event's
                    // x and y in onInterceptTouchEvent.
                    popupView.getHitRect(popupViewRect);

                    Rect viewersListRect = new Rect();
                    viewersList.getHitRect(viewersListRect);

                    // A tap inside the list leaves the popup open, so picking another viewer does
                    // not close the popup first.
                    if (!popupViewRect.contains((int) event.getX(), (int) event.getY())
                            && !viewersListRect.contains((int) event.getX(), (int) event.getY())) {
                        hidePopup();
                    }
                }
                break;
        }

        return false;
    }

    /**
     * The order matters: the adapter is created, any pending viewers are pushed to it, and only
     * then is it attached to the list.
     */
    private void findViews() {
        popupView = findViewById(R.id.viewer_popup_info_view);
        followButton = (ImageButton) popupView.findViewById(R.id.viewer_follow_imagebutton);

        titleText = (TextView) popupView.findViewById(R.id.viewer_title_textview);
        bioText = (TextView) popupView.findViewById(R.id.viewer_bio_textview);
        broadcastsText = (TextView) popupView.findViewById(R.id.viewer_broadcasts_textview);
        followersText = (TextView) popupView.findViewById(R.id.viewer_followers_textview);
        viewerCountText = (TextView) findViewById(R.id.viewer_count_textview);

        arrowView = (ImageView) findViewById(R.id.viewer_popup_arrow_imageview);

        followButton.setOnClickListener(new ViewerInfoFollowClickListener(this));

        viewersList = (TwoWayView) findViewById(R.id.viewers_list);

        viewersList.setOnScrollListener(new ViewerInfoScrollListener(this));

        adapter = new ViewerInfoAdapter(this, getContext());

        // A list stored earlier is applied now, which also updates the count label.
        if (viewers != null) {
            setViewers(viewers);
        }

        viewersList.setAdapter(adapter);
    }

    public void hidePopup() {
        setPopupVisibility(false, true);
        // Cleared after hiding, so the next showViewer counts as a fresh open.
        viewer = null;
    }

    public void showViewer(User viewer) {

        followButton.setSelected(viewer.isFollowing());
        // Ids are compared ignoring case, and the button is disabled for the current user's own
        // entry.
        if (viewer.getUserId().equalsIgnoreCase(User.getCurrent().getUserId())) {
            followButton.setEnabled(false);
        } else {
            followButton.setEnabled(true);
        }

        this.titleText.setText(viewer.getDisplayName());
        this.bioText.setText(viewer.getBiography());
        this.broadcastsText.setText(String.format("%s Broadcasts", viewer.getContentCountText()));
        this.followersText.setText(String.format("%s Followers", viewer.getFollowerCountText()));

        // Passes animate as true only when the popup opens from closed; switching between viewers
        // passes false.
        if (this.viewer != null) {
            setPopupVisibility(true, false);
        } else {
            setPopupVisibility(true, true);
        }

        // Assigned after the check above, because that check needs the previously shown viewer.
        this.viewer = viewer;
    }

    public void setPopupVisibility(boolean visible, boolean animate) {

        // INVISIBLE rather than GONE keeps the popup's layout space.
        popupView.setVisibility(visible ? VISIBLE : INVISIBLE);

        arrowView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Flips the flag and the button state before the request, and disables the button so a second
     * tap can't start another request. The result goes to callback objects that wrap this view.
     */
    public void toggleFollow() {
        if (viewer != null) {

            if (viewer.isFollowing()) {
                viewer.setFollowing(false);
                followButton.setSelected(false);
                followButton.setEnabled(false);
                SocialService.unfollowUser(viewer.getUserId(), new ViewerInfoUnfollowCallback(this));
            } else {
                viewer.setFollowing(true);
                followButton.setSelected(true);
                followButton.setEnabled(false);
                SocialService.followUser(viewer.getUserId(), new ViewerInfoFollowCallback(this));
            }
        }
    }

    public ViewerInfoViewObserver getObserver() {
        // Returns null when no observer was ever set or when the observer is gone.
        return observer != null ? observer.get() : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    public void setObserver(ViewerInfoViewObserver observer) {
        this.observer = new WeakReference<ViewerInfoViewObserver>(observer);
    }

    public void setViewerCount(int viewerCount) {

        // At 0 the label is hidden, but its text is still set below.
        if (viewerCount > 0) {
            viewerCountText.setVisibility(VISIBLE);
        } else {
            viewerCountText.setVisibility(INVISIBLE);
        }

        // A count of 1 gives the singular label; 0, 2 and higher give the plural.
        final String unitLabel = viewerCount == 1 ? "VIEWER" : "VIEWERS";
        String text = String.format("%s %s", UnitHelper.formatCount(viewerCount, true), unitLabel);
        viewerCountText.setText(text);
    }

    public void setViewers(ArrayList<User> viewers) {
        this.viewers = viewers;
        // Before inflation the adapter is null, so the list is only stored. Once inflated, the
        // list must be non-null, since its size is read.
        if (adapter != null) {
            adapter.setViewers(viewers);
            setViewerCount(viewers.size());
        }
    }
}
