/*
 * Opens a station's profile from Home's Stations grid and checks its header, following and
 * unfollowing, the broadcast notification switch, the broadcast list and the avatar. stations
 * signs in and selects the Stations tab, and open waits for the station's cell, found by title
 * through the recursive find. open then taps the cell's avatar and lets the profile's first fetch
 * finish. settle waits for the follow button to come back enabled after a request. Tests edit the
 * server Store's users, contents, follows and blobs directly, either before opening the screen to
 * shape what it shows or after an action to read what the server saved.
 */
package com.quarovex.quarovex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.quarovex.AppDriver;
import com.quarovex.quarovex.data.objects.Avatar;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.views.AssetImageView;
import com.quarovex.quarovex.views.StationProfileBroadcastView;
import com.quarovex.quarovex.views.StationView;
import com.quarovex.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A station's profile as Home's stations grid opens it: its header and following it, read back
 * from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StationProfileTest {
    /**
     * Built anew for every test; its server.store holds the accounts, follows, contents and image
     * blobs that the screens read.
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

    /** Home signed in as name (the guest when null), on the Stations tab. */
    private HomeActivity stations(String name) throws Exception {
        HomeActivity home = app.startHome(name);
        // A signed-in account opens Home on the Feed tab, so Stations is selected explicitly.
        home.findViewById(R.id.stations_button).performClick();
        return home;
    }

    /** Waits for the station's cell in the grid and taps its avatar. */
    private StationProfileActivity open(HomeActivity home, String title) throws Exception {
        // The grid fills asynchronously, so every poll searches the whole view tree again until
        // the cell appears.
        AppDriver.await(() -> find(home.getWindow().getDecorView(), title) != null);
        // The cell is searched for once more because await only reports that it exists; tapping
        // its avatar starts the profile.
        find(home.getWindow().getDecorView(), title).findViewById(R.id.avatar_imageview).performClick();
        // The cast holds only if the profile was reached within 5 s; otherwise runUntil hands back
        // another activity and the cast throws ClassCastException.
        StationProfileActivity station = (StationProfileActivity) app.runUntil(StationProfileActivity.class, 5000);
        // The screen's own fetch of the station answers before the test acts.
        app.settle();
        return station;
    }

    /**
     * Depth-first search of the view tree for the first StationView whose title text equals title
     * exactly; it returns null when nothing matches, for example while the grid is still empty.
     */
    private static StationView find(View view, String title) {
        if (view instanceof StationView
                && ((TextView) view.findViewById(R.id.title_textview)).getText().toString().equals(title)) {
            return (StationView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StationView found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the server answer until the follow button is enabled again. */
    private static void settle(Activity station) throws Exception {
        // The button is disabled while a follow request is pending, so seeing it enabled means the
        // answer arrived; if await gives up it returns false and the assertion fails.
        assertTrue(AppDriver.await(station.findViewById(R.id.follow_imagebutton)::isEnabled));
    }

    @Test
    public void showsTheStationAndUnfollowsAndFollowsIt() throws Exception {
        Store store = app.server.store;
        // Alice follows Bob from the start.
        StationProfileActivity station = open(stations("alice"), "Bob Baker");
        assertEquals("Bob Baker", ((TextView) station.findViewById(R.id.name_textview)).getText().toString());
        View follow = station.findViewById(R.id.follow_imagebutton);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // The button's selected state mirrors the follow, and it starts selected because user 2
        // already follows station 3 in the Store.
        assertTrue(follow.isSelected());

        // Each click flips the follow and sends it to the server; the Store is read only after
        // settle, once the server has applied the change.
        follow.performClick();
        settle(station);
        assertFalse(follow.isSelected());
        assertFalse(store.isFollowing("2", "3"));

        follow.performClick();
        settle(station);
        assertTrue(follow.isSelected());
        assertTrue(store.isFollowing("2", "3"));
    }

    @Test
    public void aFollowTheServerRefusesIsUndone() throws Exception {
        // null signs in as the guest, who is user 1 in the Store.
        StationProfileActivity station = open(stations(null), "Bob Baker");
        // A guest gets no broadcast notification switch.
        assertEquals(View.GONE, station.findViewById(R.id.broadcast_notification_view).getVisibility());
        View follow = station.findViewById(R.id.follow_imagebutton);
        follow.performClick();
        // The button turns selected before any answer arrives, so the screen shows the follow at
        // once and reverts it if the server refuses.
        assertTrue(follow.isSelected());
        // The server refuses the guest; the button goes back to not following.
        settle(station);
        assertFalse(follow.isSelected());
        assertFalse(app.server.store.isFollowing("1", "3"));
    }

    @Test
    public void theBroadcastNotificationSwitchOfAFollowedStationIsStored() throws Exception {
        // Alice follows Bob without broadcast notifications.
        StationProfileActivity station = open(stations("alice"), "Bob Baker");
        View row = station.findViewById(R.id.broadcast_notification_view);
        assertEquals(View.VISIBLE, row.getVisibility());
        // follows maps a follower id to a map from station id to the notification flag; false
        // means user 2 follows station 3 with notifications off.
        assertFalse(app.server.store.follows.get("2").get("3"));

        row.findViewById(R.id.toggle_switch).performClick();
        // app.settle lets the switch's request reach the server before the Store is read.
        app.settle();
        assertTrue(app.server.store.follows.get("2").get("3"));
    }

    @Test
    public void listsTheStationsBroadcastsAndOpensOne() throws Exception {
        StationProfileActivity station = open(stations("alice"), "Bob Baker");
        ListView list = (ListView) station.findViewById(R.id.broadcasts_listview);
        // Station 3 has two broadcasts, and row 0 is the newest.
        assertEquals(2, list.getAdapter().getCount());
        StationProfileBroadcastView card = (StationProfileBroadcastView) list.getChildAt(0);
        assertEquals("Championship Final", ((TextView) card.findViewById(R.id.title_textview)).getText().toString());

        // Tapping the image container starts ContentActivity with the Content parcelled under the
        // content extra; Robolectric records the intent instead of launching the screen.
        card.findViewById(R.id.content_image_container).performClick();
        Intent opened = shadowOf(station).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("103", ((Content) opened.getParcelableExtra("content")).getId());
    }

    @Test
    public void aBroadcastNotificationSwitchTheServerRefusesIsUndone() throws Exception {
        StationProfileActivity station = open(stations("alice"), "Bob Baker");
        View follow = station.findViewById(R.id.follow_imagebutton);
        // Unfollows first, so the switch change below concerns a station that is no longer
        // followed.
        follow.performClick();
        settle(station);
        // The switch is still there after the unfollow; the server keeps it only for a follow.
        View toggle = station.findViewById(R.id.broadcast_notification_view).findViewById(R.id.toggle_switch);
        toggle.performClick();
        // The switch turns on at once and is turned back off once the server's refusal arrives.
        assertTrue(((CompoundButton) toggle).isChecked());
        app.settle();
        assertFalse(((CompoundButton) toggle).isChecked());
    }

    @Test
    public void aMillionViewsShowInTheMillionForm() throws Exception {
        // Set before the screen loads so the list reads it: 999999 views must display as 1M.
        app.server.store.contents.get("103").views = 999999;
        StationProfileActivity station = open(stations("alice"), "Bob Baker");
        ListView list = (ListView) station.findViewById(R.id.broadcasts_listview);
        // Row 0 is content 103, the broadcast whose view count was raised.
        assertEquals("1M", ((TextView) list.getChildAt(0).findViewById(R.id.views_textview)).getText().toString());
    }

    @Test
    public void showsTheStationsAvatarFromTheServersPort() throws Exception {
        // A new avatar of Bob's, held by this server only.
        Store store = app.server.store;
        Store.Account bob = store.findUser("bob");
        // The new name exists only in this server's blob store, under a copy of the old image, so
        // a loaded image shows the avatar was downloaded from this server.
        store.blobs.put("avatar-3-new.png", store.blobs.get(bob.avatar));
        bob.avatar = "avatar-3-new.png";

        StationProfileActivity station = open(stations(null), "Bob Baker");
        AssetImageView avatar = (AssetImageView) station.findViewById(R.id.avatar_imageview);
        // Until the download answers, the view shows the placeholder.
        Bitmap placeholder = Avatar.getNoAvatarBitmap();
        // Compared by identity with the shared no-avatar bitmap, so the wait ends only once the
        // downloaded image has replaced the placeholder.
        assertTrue(AppDriver.await(() -> avatar.getImage() != null && avatar.getImage() != placeholder));
    }
}
