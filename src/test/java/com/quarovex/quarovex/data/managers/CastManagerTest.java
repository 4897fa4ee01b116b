/*
 * Walks one Cast session end to end through CastManager: attaching its button, starting discovery,
 * selecting a cast route, loading a Content, pausing, and selecting the default route again. Each
 * step is followed by idling the main looper, because route and media callbacks are delivered
 * there. The listener appends one short tag per callback to events, and the test checks those tags
 * together with CastManager's state and the MediaInfo recorded by CastDevice.DEVICE.
 */
package com.quarovex.quarovex.data.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.quarovex.quarovex.controls.ChromecastButton;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.util.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Casting a content: picking the cast route connects and starts the receiver, the content's
 * stream goes to the device, and leaving the route ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class CastManagerTest {
    /**
     * Tags in call order with duplicates kept, so most checks use contains and only the final tag
     * is checked by position.
     */
    final List<String> events = new ArrayList<>();

    final ChromecastListener listener = new ChromecastListener() {
        public void onCastConnected() { events.add("connected"); }
        public void onCastDisconnected() { events.add("disconnected"); }
        public void onPlaybackReady() { events.add("ready"); }
        public void onMediaLoaded(Content content) { events.add("loaded " + content.getId()); }
        public void onMediaStopped() { events.add("stopped"); }
        // The player state goes in as its integer code.
        public void onMediaStatusUpdated(MediaStatus status) { events.add("status " + status.getPlayerState()); }
        public void onSessionEnded() { events.add("ended"); }
    };

    @Test
    public void castsContentToTheSelectedRoute() {
        CastManager cast = CastManager.getInstance();
        ChromecastButton button = new ChromecastButton(RuntimeEnvironment.getApplication());
        cast.attachButton(button);
        assertEquals(View.VISIBLE, button.getVisibility());
        cast.addListener(listener);
        cast.startDiscovery();

        MediaRouter router = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
        // Selecting this route must connect the session and report playback ready once the looper
        // has run.
        router.getRoutes().get(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("connected"));
        assertTrue(events.contains("ready"));
        assertTrue(cast.isConnected());

        cast.loadMedia(Content.fromJson(JsonHelper.parseObject(
                "{\"id\":\"c9\",\"title\":\"Evening news\",\"hls_url\":\"http://127.0.0.1/c9.m3u8\"}")));
        shadowOf(Looper.getMainLooper()).idle();
        // getPlayed lists every MediaInfo loaded on the device, so its last entry is the one this
        // loadMedia sent.
        MediaInfo played = CastDevice.DEVICE.getPlayed().get(CastDevice.DEVICE.getPlayed().size() - 1);
        assertEquals("http://127.0.0.1/c9.m3u8", played.getContentId());
        assertEquals("Evening news", played.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // The content is sent as a live stream.
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, played.getStreamType());
        assertTrue(events.contains("loaded c9"));
        assertTrue(cast.isPlaying());

        cast.pausePlayback();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cast.isPaused());

        // Going back to the default route leaves the cast route; ended must be the last event,
        // with disconnected reported before it.
        router.getDefaultRoute().select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ended", events.get(events.size() - 1));
        assertTrue(events.contains("disconnected"));
        assertFalse(cast.isConnected());
    }
}
