/*
 * Plays channels on a TV through a DLNA service that MediaLinkTv installs and binds before each
 * test, with one renderer registered under MediaLinkTv.ID. channel() reloads the application's
 * list from the local backend and polls until the slug is found. channelPage() opens
 * ChannelActivity for that channel, and playOnTv() picks the second device entry, presses Play and
 * builds the player from the intent the page starts. The tests then read the renderer's URI, play
 * state and volume, or the player's finishing state and dialogs, after MediaLinkTv.settle() has
 * idled the main looper.
 */
package com.quarovex.livestream.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.htc.htcdlnamiddlelayer.DLNAService;
import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Playing a channel on a TV through the vendor's DLNA service (the renderer stand-in). */
@RunWith(RobolectricTestRunner.class)
public class MediaLinkTest extends OldFlowTest {
    /**
     * The service returned by MediaLinkTv.install(); the assertions read its renderers' URI, play
     * state and volume.
     */
    private DLNAService tv;

    @Before
    public void installTv() {
        // JUnit runs this after the superclass's startServer, so the backend and the bound service
        // both exist before any activity is built.
        tv = MediaLinkTv.install();
    }

    /** A channel as the app loads it from the stand-in server. */
    private Channel channel(String slug) throws Exception {
        // The list loads in the background, so the lookup below is polled until the slug appears
        // instead of being read once.
        app.updateChannelList(true, true, true);
        waitFor(() -> app.findChannelBySlug(slug) != null);
        return app.findChannelBySlug(slug);
    }

    private static Activity channelPage(Channel channel) {
        Intent intent = new Intent().putExtra("selected-channel", channel);
        Activity page = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        // Idles the main looper so that work the page posted during setup has run before callers
        // read its views.
        MediaLinkTv.settle();
        return page;
    }

    /** Chooses the TV on the channel page, presses Play and opens the player it asks for. */
    private static MediaLinkVideoPlayerActivity playOnTv(Channel channel) throws Exception {
        Activity page = channelPage(channel);
        ((Spinner) page.findViewById(R.id.deviceSpinner)).setSelection(1);
        page.findViewById(R.id.playbutton).performClick();
        // A one-element array lets the lambda store what it polls for, because a lambda can
        // capture only effectively final locals; getNextStartedActivity consumes the intent, so it
        // must be kept from the first non-null call.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);
        MediaLinkVideoPlayerActivity player = Robolectric.buildActivity(MediaLinkVideoPlayerActivity.class, started[0]).setup().get();
        MediaLinkTv.settle();
        return player;
    }

    @Test
    public void channelPageListsTheTvAsOutputDevice() throws Exception {
        Spinner devices = (Spinner) channelPage(channel("news24")).findViewById(R.id.deviceSpinner);
        assertEquals(View.VISIBLE, devices.getVisibility());
        // Two entries: the phone at position 0 and the single registered renderer at position 1,
        // which is why playOnTv selects position 1.
        assertEquals(2, devices.getCount());
        assertEquals("Phone", devices.getItemAtPosition(0).toString());
        assertEquals(MediaLinkTv.NAME, devices.getItemAtPosition(1).toString());
    }

    @Test
    public void playOnTvSendsTheRenditionUrlAndPlays() throws Exception {
        Channel news = channel("news24");
        MediaLinkVideoPlayerActivity player = playOnTv(news);
        assertEquals(news.getRenditionByLanguage("English").url(), tv.getRenderer(MediaLinkTv.ID).getUri());
        // The rendition URL must point at the local backend's server, not merely equal what the
        // channel object holds.
        assertTrue(tv.getRenderer(MediaLinkTv.ID).getUri().startsWith(server.getUrl()));
        assertEquals(DLNAService.STATE_PLAYING, tv.getRenderer(MediaLinkTv.ID).getPlayState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.VideoControlsOverlay).getVisibility());
    }

    @Test
    public void volumeBarSetsTheTvVolume() throws Exception {
        MediaLinkVideoPlayerActivity player = playOnTv(channel("news24"));
        SeekBar volume = (SeekBar) player.findViewById(R.id.volumeSeekBar);
        assertEquals(tv.getRenderer(MediaLinkTv.ID).getVolume(), volume.getProgress());
        // A DPAD_RIGHT key press moves the bar; after settling, the renderer's volume must match
        // the bar's new progress.
        volume.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        MediaLinkTv.settle();
        assertEquals(volume.getProgress(), tv.getRenderer(MediaLinkTv.ID).getVolume());
        assertTrue(volume.getProgress() > 50);
    }

    @Test
    public void backStopsTheTvAndReturns() throws Exception {
        MediaLinkVideoPlayerActivity player = playOnTv(channel("news24"));
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MediaLinkTv.settle();
        assertEquals(DLNAService.STATE_STOPPED, tv.getRenderer(MediaLinkTv.ID).getPlayState());
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void tvLeavingTheNetworkShowsAnErrorAndOkCloses() throws Exception {
        MediaLinkVideoPlayerActivity player = playOnTv(channel("news24"));
        // Removing the renderer makes the TV leave the network; the error dialog is checked only
        // after two seconds of looper time have run.
        tv.removeRenderer(MediaLinkTv.ID);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("MediaLink was disconnected", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MediaLinkTv.settle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void premiumTrialStaysInForceOnTheTv() throws Exception {
        Channel premium = channel("sportlive");
        // With one second of trial left, the player counts down to zero while the TV plays, then
        // finishes and stops the renderer. The trial is held on this Channel instance, so the
        // second part of the test reuses it.
        premium.setTrialRemainingSecs(1);
        MediaLinkVideoPlayerActivity player = playOnTv(premium);
        assertEquals(DLNAService.STATE_PLAYING, tv.getRenderer(MediaLinkTv.ID).getPlayState());
        waitFor(() -> player.isFinishing());
        assertEquals(DLNAService.STATE_STOPPED, tv.getRenderer(MediaLinkTv.ID).getPlayState());
        assertEquals(0, premium.getTrialRemainingSecs());

        // An expired trial plays nothing, even when the player is started with it.
        Intent intent = new Intent().putExtra("deviceId", "uuid:other-tv").putExtra("deviceName", "Other TV")
                .putExtra("channel", premium).putExtra("channelRendition", premium.renditions().get(0));
        // A second renderer gives the player a device to target; its URI staying null shows that
        // no URL was sent to it.
        tv.addRenderer("uuid:other-tv", "Other TV", 1, "127.0.0.2");
        Activity expired = Robolectric.buildActivity(MediaLinkVideoPlayerActivity.class, intent).setup().get();
        MediaLinkTv.settle();
        assertTrue(expired.isFinishing());
        assertNull(tv.getRenderer("uuid:other-tv").getUri());
    }

    @Test
    public void tvErrorDueAfterThePlayerIsGoneShowsNoDialog() throws Exception {
        Channel news = channel("news24");
        // Gets the manager and settles first, because this test builds the player straight from an
        // intent rather than going through the channel page.
        app.getMediaLinkManager();
        MediaLinkTv.settle();
        Intent intent = new Intent().putExtra("deviceId", MediaLinkTv.ID).putExtra("deviceName", MediaLinkTv.NAME)
                .putExtra("channel", news).putExtra("channelRendition", news.getRenditionByLanguage("English"));
        ActivityController<MediaLinkVideoPlayerActivity> player = Robolectric.buildActivity(MediaLinkVideoPlayerActivity.class, intent).setup();
        MediaLinkTv.settle();
        assertEquals(DLNAService.STATE_PLAYING, tv.getRenderer(MediaLinkTv.ID).getPlayState());
        tv.removeRenderer(MediaLinkTv.ID);
        MediaLinkTv.settle();
        // The player goes (e.g. the screen turns) before the error is due a second later.
        player.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(alert());
    }

    @Test
    public void contentUriWithoutAFileIsRefusedAndTheTvKeepsPlaying() throws Exception {
        Channel news = channel("news24");
        playOnTv(news);
        // A content URI with no file behind it must be refused, so the renderer keeps the
        // rendition URL it already had and stays in the playing state.
        app.getMediaLinkManager().playUrl("content://media/external/video/media/404");
        MediaLinkTv.settle();
        assertEquals(news.getRenditionByLanguage("English").url(), tv.getRenderer(MediaLinkTv.ID).getUri());
        assertEquals(DLNAService.STATE_PLAYING, tv.getRenderer(MediaLinkTv.ID).getPlayState());
    }
}
