/*
 * Tests the content screen end to end: each test builds an AppDriver, opens one content item from
 * Home as a given user, then taps views or feeds media and platform events, and checks both the
 * views and the server's store. setUp gives each test a new driver whose store records views,
 * likes, follows, reports and purchases, so assertions can read what the app sent. tearDown backs
 * out of the screen, clears the purchase and the cast route a test may have set, and only then
 * stops the driver. idle moves only the main looper's clock, while waitFor mixes clock steps with
 * real sleeps, because server answers arrive on other threads.
 */
package com.quarovex.quarovex.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.vending.billing.InAppBilling;
import com.facebook.StandIn;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.cast.CastDevice;
import com.quarovex.livestream.R;
import com.quarovex.quarovex.AppDriver;
import com.quarovex.quarovex.data.managers.CastManager;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.fragments.ContentLandscapeFragment;
import com.quarovex.quarovex.fragments.VideoFragment;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.views.ShareOptionView;
import com.quarovex.quarovex.views.ViewerInfoView;
import com.quarovex.server.Json;
import com.quarovex.server.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The content screen as Home opens it, against the stand-in server in this process.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private AppDriver app;
    private Store store;
    private ContentActivity screen;

    @Before
    public void setUp() throws Exception {
        // A null stream keeps the driver from printing each screen it reaches.
        app = new AppDriver(null);
        store = app.server.store;
    }

    @After
    public void tearDown() {
        // Leaving the screen makes it ignore answers still on their way.
        if (screen != null) {
            // This runs before app.stop(), so answers still on their way after the server stops
            // are ignored by a screen that has already been left.
            screen.onBackPressed();
        }
        // Clears the purchase the premium test sets, so the next test starts with none.
        InAppBilling.setPurchased("premium_content_103", null);
        // Selecting the default route ends a cast left over from the casting test, so the next
        // test plays locally.
        MediaRouter.getInstance(RuntimeEnvironment.getApplication()).getDefaultRoute().select();
        app.stop();
    }

    /** Signs in as username (a stored session, or the guest for null) and opens the content from Home. */
    private void open(String username, String contentId) throws Exception {
        // A null username means the guest; the same null picks the guest's record just below.
        HomeActivity home = app.startHome(username);
        // The content as Home's lists hold it.
        home.openContent(Content.fromJson(JsonHelper.parseObject(Json.write(store.contentJson(store.contents.get(contentId),
                store.findUser(username == null ? "guest" : username), app.server.getUrl(), app.server.getUrl() + "/media/")))));
        screen = (ContentActivity) app.runUntil(ContentActivity.class, 5000);
        // The author line is filled only once the content's details have arrived, so a non-empty
        // author marks the screen as loaded.
        waitFor(() -> text(R.id.author_textview).length() > 0);
    }

    /** The host's part: the platform knows the served media and the video surface comes up. */
    private void playServedMedia(String contentId) {
        // The media player shadow plays only sources registered like this. The URL must be exactly
        // the one the app builds from the server URL and content id, here a 60000 ms stream with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.server.getUrl() + "/media/stream-" + contentId + ".wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        TextureView texture = (TextureView) screen.findViewById(R.id.video_textureview);
        // The screen's listener is called by hand, as the platform would call it once the view had
        // a surface, with a 640 by 360 size.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // One second of clock lets the player prepare and start, so the shown time drops from 60 s
        // to 59 s.
        idle(1000);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 500 steps of 20 ms on the clock and 20 ms of real sleep each, about ten seconds of
        // wall time, so replies from background threads can land.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        // The check fails if done still does not hold when the steps run out.
        assertTrue(done.getAsBoolean());
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean hasVideo() {
        // The player is present only while a VideoFragment sits in its container; the
        // locked-premium and casting cases expect it to be absent.
        return screen.getSupportFragmentManager().findFragmentById(R.id.video_fragment_container) instanceof VideoFragment;
    }

    private static AlertDialog dialog() {
        // Always the most recently created alert, so call it right after the step that opens the
        // dialog in question.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void opensCountsAViewAndPlaysSeeksAndReplaysTheStream() throws Exception {
        open("alice", "104");
        // Opening the screen alone records a view, under alice's id of 2 and content 104.
        assertTrue(store.views.contains("2/104"));
        assertEquals("Evening News", text(R.id.title_textview));
        assertEquals("Bob Baker - France", text(R.id.author_textview));

        playServedMedia("104");
        // 60000 ms of media, one second played: 59 s remain.
        assertEquals("- 00:59", text(R.id.video_time_textview));
        // The controls hide after 3 s of playback and come back on a tap on the video.
        idle(3000);
        assertEquals(View.INVISIBLE, view(R.id.video_controls_container).getVisibility());
        view(R.id.video_fragment_container).performClick();
        assertEquals(View.VISIBLE, view(R.id.video_controls_container).getVisibility());

        SeekBar bar = (SeekBar) view(R.id.video_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Progress 50 shows 30 s left of the 60 s stream, halfway, while the thumb is still held.
        bar.setProgress(50);
        assertEquals("- 00:30", text(R.id.video_time_textview));
        drag.onStopTrackingTouch(bar);
        idle(1000);
        // Releasing the thumb seeks there; one more second of playback leaves 29 s.
        assertEquals("- 00:29", text(R.id.video_time_textview));

        // The end of the stream shows the controls with the play button, which plays it again.
        idle(30000);
        assertEquals(View.VISIBLE, view(R.id.video_controls_container).getVisibility());
        // At the end, the progress row hides while the controls stay visible.
        assertEquals(View.INVISIBLE, view(R.id.video_progress_container).getVisibility());
        view(R.id.play_imagebutton).performClick();
        idle(1000);
        // Play starts the stream from its beginning, so one second in, 59 s remain again.
        assertEquals("- 00:59", text(R.id.video_time_textview));

        // Turning the device moves the player under the landscape controls.
        RuntimeEnvironment.setQualifiers("+land");
        // The screen handles the rotation itself, so it is called directly with the landscape
        // configuration instead of being rebuilt.
        screen.onConfigurationChanged(screen.getResources().getConfiguration());
        idle(1000);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof ContentLandscapeFragment);
        assertTrue(hasVideo());
        assertEquals("Evening News", text(R.id.title_textview));
        // Playback goes on across the turn: one more second has passed, so 58 s remain.
        assertEquals("- 00:58", text(R.id.video_time_textview));
    }

    @Test
    public void likeFollowAndReportsReachTheServer() throws Exception {
        open("alice", "104");
        View like = view(R.id.like_imagebutton);
        like.performClick();
        // The button stays disabled while the request is out, so it being enabled again marks the
        // server's answer.
        waitFor(like::isEnabled);
        assertTrue(like.isSelected());
        assertTrue(store.likes.contains("2/104"));
        like.performClick();
        waitFor(like::isEnabled);
        assertFalse(like.isSelected());
        assertFalse(store.likes.contains("2/104"));

        // Alice follows Bob already.
        View follow = view(R.id.follow_imagebutton);
        // The follow state comes with the content, not from a tap: the store already has alice (2)
        // following bob (3).
        assertTrue(follow.isSelected());
        follow.performClick();
        waitFor(follow::isEnabled);
        assertFalse(store.isFollowing("2", "3"));
        follow.performClick();
        waitFor(follow::isEnabled);
        assertTrue(follow.isSelected());
        assertTrue(store.isFollowing("2", "3"));

        // Bad quality: the picker opens on the default reason for local playback.
        view(R.id.flag_imagebutton).performClick();
        view(R.id.flag_bad_quality_button).performClick();
        idle(100);
        // Row 0 is checked by default because playback is local; the casting test expects row 1.
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
        shadowOf(dialog()).clickOnItem(1);
        // The store already holds one report, so this pick is the second one, at index 1.
        waitFor(() -> store.reports.size() == 2);
        Map<String, Object> report = store.reports.get(1);
        assertEquals("104", report.get("target_id"));
        assertEquals("Poor Quality", report.get("detail_main"));
        // Row 1 maps to this sub-reason under the main reason Poor Quality.
        assertEquals("FrequentStoppingOrStarting", report.get("detail_sub"));
        assertEquals("2", report.get("reporter_id"));

        view(R.id.flag_imagebutton).performClick();
        view(R.id.flag_inappropriate_button).performClick();
        waitFor(() -> store.reports.size() == 3);
        assertEquals("Inappropriate", store.reports.get(2).get("detail_main"));
        assertTrue(view(R.id.flag_imagebutton).isSelected());
        // After a report is sent, the flag stays marked and the report buttons go away.
        assertFalse(view(R.id.flag_bad_quality_button).isShown());
        // Closing the panel clears the mark and brings the controls back.
        view(R.id.flag_imagebutton).performClick();
        view(R.id.flag_close_button).performClick();
        assertFalse(view(R.id.flag_imagebutton).isSelected());
        assertFalse(view(R.id.flag_close_button).isShown());
        assertEquals(View.VISIBLE, view(R.id.video_controls_container).getVisibility());
    }

    @Test
    public void aGuestsLikeIsRefusedAndSubscribingAsksToSignIn() throws Exception {
        open(null, "103");
        View like = view(R.id.like_imagebutton);
        like.performClick();
        // The like is shown at once, before any reply; the server's refusal of a guest then turns
        // it back off.
        assertTrue(like.isSelected());
        waitFor(like::isEnabled);
        assertFalse(like.isSelected());
        assertFalse(store.likes.contains("1/103"));

        view(R.id.premium_subscribe_button).performClick();
        // A subscribe tap by the guest does not buy anything; it opens the sign-in choice screen
        // instead.
        assertEquals(LoginSelectActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewerInfoShowsATappedViewerAndFollowsThem() throws Exception {
        // The code shows the viewers while a premium broadcast is locked: alice without her subscription.
        store.subscriptions.clear();
        open("alice", "103");
        ViewGroup list = (ViewGroup) view(R.id.viewers_list);
        ViewerInfoView info = (ViewerInfoView) list.getParent();
        assertTrue(info.isShown());
        // No call of the app lists a broadcast's viewers, so the test hands them over.
        ArrayList<User> viewers = new ArrayList<>();
        // The order given here is the order shown: carol is the first cell of the first row.
        for (String name : new String[] {"carol", "bob"}) {
            viewers.add(User.fromJson(JsonHelper.parseObject(Json.write(store.userJson(store.findUser(name),
                    store.findUser("alice"), app.server.getUrl() + "/media/")))));
        }
        info.setViewers(viewers);
        // The count comes from the list handed over: two users.
        assertEquals("2 VIEWERS", text(R.id.viewer_count_textview));

        ViewGroup row = (ViewGroup) list.getChildAt(0);
        row.getChildAt(0).findViewById(R.id.avatar_imageview).performClick();
        assertEquals(View.VISIBLE, view(R.id.viewer_popup_info_view).getVisibility());
        assertEquals("Carol Chen", text(R.id.viewer_title_textview));
        // The broadcast count shown is the one from carol's record in the store.
        assertEquals("1 Broadcasts", text(R.id.viewer_broadcasts_textview));

        View follow = view(R.id.viewer_follow_imagebutton);
        follow.performClick();
        waitFor(follow::isEnabled);
        assertTrue(follow.isSelected());
        // Carol is user 4 in the store.
        assertTrue(store.isFollowing("2", "4"));
        // A second tap on the same viewer closes the popup.
        row.getChildAt(0).findViewById(R.id.avatar_imageview).performClick();
        assertEquals(View.INVISIBLE, view(R.id.viewer_popup_info_view).getVisibility());
    }

    @Test
    public void shareListsTheAppsThatTakeTextAndSharesTheLinkThroughThePickedOne() throws Exception {
        // The host's part: a mail app and Facebook take a shared text.
        for (String app : new String[] {"com.example.mail", "com.facebook.katana"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = app;
            // Dropping the first four characters, "com.", gives the label: "com.example.mail"
            // becomes "example.mail".
            info.activityInfo.applicationInfo.nonLocalizedLabel = app.substring(4);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        open("alice", "104");
        String url = app.server.getUrl() + "/contents/104";
        view(R.id.share_imagebutton).performClick();
        idle(100);
        ListView rows = dialog().getListView();
        assertEquals(2, rows.getCount());
        assertEquals("example.mail", ((TextView) ((ShareOptionView) rows.getChildAt(0)).findViewById(R.id.title_textview)).getText().toString());
        assertEquals("facebook.katana", ((TextView) ((ShareOptionView) rows.getChildAt(1)).findViewById(R.id.title_textview)).getText().toString());
        shadowOf(dialog()).clickOnItem(0);
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.example.mail", send.getComponent().getPackageName());
        // The sent text joins the title, the author's name and the content's URL on the server.
        assertEquals("Watching Evening News by Bob Baker " + url, send.getStringExtra(Intent.EXTRA_TEXT));

        // Facebook's share dialog posts the link; a cancel there leaves the screen as it was.
        int posted = ShareDialog.getShared().size();
        // With the share preference set to cancel, the share dialog cancels, so picking row 1
        // posts nothing.
        screen.getSharedPreferences(StandIn.SETTINGS, 0).edit().putString("share", "cancel").commit();
        view(R.id.share_imagebutton).performClick();
        idle(100);
        shadowOf(dialog()).clickOnItem(1);
        idle(100);
        assertEquals(posted, ShareDialog.getShared().size());
        assertFalse(dialog().isShowing());
        // With the preference removed, the same pick posts the link.
        screen.getSharedPreferences(StandIn.SETTINGS, 0).edit().remove("share").commit();
        view(R.id.share_imagebutton).performClick();
        idle(100);
        shadowOf(dialog()).clickOnItem(1);
        idle(100);
        assertEquals(url, ShareDialog.getShared().get(posted).getContentUrl().toString());
        assertFalse(dialog().isShowing());
        // Neither share path leaves the content screen: it is still the top of the driver's stack.
        assertSame(screen, app.top());
    }

    @Test
    public void premiumStaysLockedAndAPurchaseGoesToTheServerWhichRefusesIt() throws Exception {
        open("alice", "103");
        assertEquals(View.VISIBLE, view(R.id.premium_subscribe_button).getVisibility());
        assertFalse(hasVideo());

        view(R.id.premium_subscribe_button).performClick();
        idle(100);
        assertEquals("Are you sure you wish to subscribe to this station?", shadowOf(dialog()).getMessage());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts the purchase; waitFor then waits for the failure message that
        // replaces the confirmation.
        waitFor(() -> shadowOf(dialog()).getMessage().toString().contains("failed"));
        // With no purchase made through billing, the app reports it as unpaid.
        assertEquals("Subscription to this station failed The purchase was not paid", shadowOf(dialog()).getMessage());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Bought through the billing service: the subscription is sent and the server cannot verify it.
        InAppBilling.setPurchased("premium_content_103", "test-token");
        view(R.id.premium_subscribe_button).performClick();
        idle(100);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(dialog()).getMessage().toString().contains("verified"));
        assertEquals("Subscription to this station failed The purchase could not be verified",
                shadowOf(dialog()).getMessage());
        assertFalse(hasVideo());
        assertFalse(store.purchases.contains("2/103"));
    }

    @Test
    public void castingPlaysTheStreamOnTheChosenDeviceAndBack() throws Exception {
        open("alice", "104");
        playServedMedia("104");
        View cast = view(R.id.chromecast_button);
        assertEquals(View.VISIBLE, cast.getVisibility());
        cast.performClick();
        idle(100);
        // The cast button opens a route picker, and row 0 is the first device on offer.
        assertEquals("Cast to", shadowOf(dialog()).getTitle());
        shadowOf(dialog()).clickOnItem(0);
        idle(1000);

        String url = app.server.getUrl() + "/media/stream-104.wav";
        // The last item played on the device is the stream the local player had, at the same URL.
        assertEquals(url, CastDevice.DEVICE.getPlayed().get(CastDevice.DEVICE.getPlayed().size() - 1).getContentId());
        assertTrue(CastManager.getInstance().isPlaying());
        // The local player leaves; the thumbnail and the device's play state show instead.
        assertFalse(hasVideo());
        assertEquals(View.VISIBLE, view(R.id.video_background_imageview).getVisibility());
        // While casting, the play button follows the device's state: unselected while it plays,
        // selected once it is paused.
        assertFalse(view(R.id.play_imagebutton).isSelected());
        view(R.id.play_imagebutton).performClick();
        idle(100);
        assertTrue(CastManager.getInstance().isPaused());
        assertTrue(view(R.id.play_imagebutton).isSelected());

        // While casting, a bad-quality report opens on stopping and starting.
        view(R.id.flag_imagebutton).performClick();
        view(R.id.flag_bad_quality_button).performClick();
        idle(100);
        // While casting, the picker opens on row 1, the stopping and starting reason, not row 0 as
        // for local playback.
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        dialog().dismiss();

        cast.performClick();
        idle(100);
        // A second tap on the cast button while connected asks to disconnect; confirming brings
        // back the local player.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertFalse(CastManager.getInstance().isConnected());
        assertTrue(hasVideo());
    }

    @Test
    public void aViewerFollowRefusedAfterThePopupClosedIsUndoneOnThatViewer() throws Exception {
        // The guest sees the viewers of the locked premium broadcast; the server refuses a guest's follow.
        open(null, "103");
        ViewGroup list = (ViewGroup) view(R.id.viewers_list);
        ArrayList<User> viewers = new ArrayList<>();
        viewers.add(User.fromJson(JsonHelper.parseObject(Json.write(store.userJson(store.findUser("carol"),
                store.findUser("guest"), app.server.getUrl() + "/media/")))));
        ((ViewerInfoView) list.getParent()).setViewers(viewers);
        View carol = ((ViewGroup) list.getChildAt(0)).getChildAt(0).findViewById(R.id.avatar_imageview);
        carol.performClick();
        View follow = view(R.id.viewer_follow_imagebutton);
        // The follow request goes out as the guest, user 1, and the server refuses it.
        follow.performClick();
        // The popup is closed before the answer comes, then opened again on the same viewer.
        carol.performClick();
        // settle waits until no request is pending and the main looper is idle, so the refusal has
        // been handled by now.
        app.settle();
        carol.performClick();
        assertEquals("Carol Chen", text(R.id.viewer_title_textview));
        assertFalse(follow.isSelected());
        assertTrue(follow.isEnabled());
        // Carol is user 4 in the store. Reopened, the popup shows the follow undone and the button
        // enabled, matching the store.
        assertFalse(store.isFollowing("1", "4"));
    }

    @Test
    public void aScreenRebuiltFromItsSavedStateShowsAndPlaysTheContentAgain() throws Exception {
        open("alice", "104");
        playServedMedia("104");
        // A change the screen does not handle itself (a new system language, say) rebuilds it.
        ContentActivity before = screen;
        // recreate() destroys this activity and builds a new one from its saved state; screen
        // still points at the old one until the loop below.
        before.recreate();
        idle(100);
        // The rebuilt screen is the resumed ContentActivity that is not the old one.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (activity instanceof ContentActivity && activity != before) {
                screen = (ContentActivity) activity;
            }
        }
        assertNotSame(before, screen);
        waitFor(() -> text(R.id.author_textview).length() > 0);
        assertEquals("Evening News", text(R.id.title_textview));
        // The rebuilt screen has a new texture view, so its surface must come up again before
        // playback restarts.
        playServedMedia("104");
        assertTrue(hasVideo());
        assertEquals("- 00:59", text(R.id.video_time_textview));
    }
}
