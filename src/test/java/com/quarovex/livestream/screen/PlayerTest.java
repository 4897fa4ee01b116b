/*
 * Exercises the phone channel page and VideoPlayerActivity against the local backend: language
 * choice, the stream URL handed to the player, the result returned on Back, retry after a playback
 * error, and the trial countdown kept in preferences under channel2_trialremainingsecs.
 * openChannelPage builds the list, polls for three channels, taps one and builds the page from the
 * intent the list started. openPlayer adds a Play press and builds the player from the intent that
 * startedPlayer checks. prepare() registers media info for the view's URI so that a MediaPlayer
 * can prepare, then passes that player to the view's prepared listener.
 */
package com.quarovex.livestream.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.metadata.ChannelRendition;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Channel page (phone) and the video player, with the trial rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends OldFlowTest {

    /** Opens the phone list, waits for the served channels and taps the one at position. */
    private ChannelActivity openChannelPage(int position) throws Exception {
        final ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        final GridView grid = (GridView) list.findViewById(R.id.GridView01);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // The position is also passed as the item id, and no view is supplied to the click.
        grid.performItemClick(null, position, position);
        return Robolectric.buildActivity(ChannelActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static Intent startedPlayer(final Activity page) throws Exception {
        // Peeking keeps the polling loop from consuming the intent; it is taken only once it
        // exists, and the class check confirms that Play opened the phone player.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }

    /** Opens the channel page at position, presses Play and starts the player it asks for. */
    private VideoPlayerActivity openPlayer(int position) throws Exception {
        ChannelActivity page = openChannelPage(position);
        page.findViewById(R.id.playbutton).performClick();
        return Robolectric.buildActivity(VideoPlayerActivity.class, startedPlayer(page)).setup().get();
    }

    /** The platform prepares the view's stream and reports it to the view. */
    private static MediaPlayer prepare(QuarovexTrackingVideoView video) throws Exception {
        String url = shadowOf(video).getVideoURIString();
        // Robolectric's MediaPlayer prepares only data sources with registered media info; here
        // the duration is 60000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepare();
        // The prepared listener is called by hand with the prepared player, since the view's own
        // player is not driven here.
        shadowOf(video).getOnPreparedListener().onPrepared(mediaPlayer);
        return mediaPlayer;
    }

    @Test
    public void channelPageShowsItsLanguagesAndPlaysTheServedStream() throws Exception {
        ChannelActivity page = openChannelPage(0);
        assertEquals("News 24", ((TextView) page.findViewById(R.id.channelname)).getText().toString());
        waitForImage((ImageView) page.findViewById(R.id.biglogo), app.getMissingLargeBitmap());
        Spinner languages = (Spinner) page.findViewById(R.id.languageSpinner);
        assertEquals(2, languages.getCount());
        assertEquals("English", languages.getSelectedItem());
        assertEquals("French", languages.getItemAtPosition(1));

        page.findViewById(R.id.playbutton).performClick();
        Intent play = startedPlayer(page);
        String url = ((ChannelRendition) play.getSerializableExtra("channelRendition")).url();
        // English is the default selection, so Play hands over this stream path on the local
        // server.
        assertEquals(server.getUrl() + "/channel-api/live/news24_en.m3u8", url);

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        QuarovexTrackingVideoView video = (QuarovexTrackingVideoView) player.findViewById(R.id.surface);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        assertEquals("News 24", ((TextView) player.findViewById(R.id.TitleText)).getText().toString());

        prepare(video);

        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        Intent result = shadowOf(player).getResultIntent();
        assertEquals("news24", ((Channel) result.getSerializableExtra("channel")).slug());
        assertEquals("English", ((ChannelRendition) result.getSerializableExtra("rendition")).language());
        // Passing the player's result back to the page simulates a return from the player; for a
        // channel with no expired trial, no TrialExpiredDialog may follow.
        shadowOf(page).receiveResult(play, Activity.RESULT_OK, result);
        assertFalse(ShadowDialog.getLatestDialog() instanceof TrialExpiredDialog);
    }

    @Test
    public void aPushAcceptedDuringATrialChargesTheTrialChannelAndPlaysTheFreeOneWithNoCountdown() throws Exception {
        VideoPlayerActivity player = openPlayer(1);
        QuarovexTrackingVideoView video = (QuarovexTrackingVideoView) player.findViewById(R.id.surface);
        // The first frame starts the trial's one-second timer.
        MediaPlayer.OnVideoSizeChangedListener frames = ReflectionHelpers.getField(prepare(video), "mOnVideoSizeChangedListener");
        frames.onVideoSizeChanged(null, 640, 360);
        final TextView message = (TextView) player.findViewById(R.id.channelMessageTextView);
        waitFor(() -> message.getText().toString().startsWith("Trial will expire in"));

        Bundle data = new Bundle();
        data.putString("data", "{\"slug\":\"news24\",\"locale\":\"en\",\"title\":\"On air now\"}");
        // acceptPush delivers a push for news24 and presses Yes. The trial channel's saved seconds
        // must then be below 60, the default passed to getInt, which shows that time was charged
        // before the switch.
        acceptPush(data);
        int left = app.getPreferences().getInt("channel2_trialremainingsecs", 60);
        assertTrue(left < 60);
        assertEquals(server.getUrl() + "/channel-api/live/news24_en.m3u8", shadowOf(video).getVideoURIString());

        // A second later the free channel still plays, with no countdown.
        Thread.sleep(1100);
        // The real-time wait lets one second of the trial timer pass before the looper runs; after
        // that, the message must be empty and the player still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", message.getText().toString());
        assertFalse(player.isFinishing());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After Back, the charged value is unchanged and no channel1 key exists, so no trial time
        // was recorded for the free channel.
        assertEquals(left, app.getPreferences().getInt("channel2_trialremainingsecs", 0));
        assertFalse(app.getPreferences().contains("channel1_trialremainingsecs"));
    }

    @Test
    public void aPlaybackErrorOffersARetryThatPlaysTheStreamAgain() throws Exception {
        VideoPlayerActivity player = openPlayer(0);
        QuarovexTrackingVideoView video = (QuarovexTrackingVideoView) player.findViewById(R.id.surface);
        String url = shadowOf(video).getVideoURIString();

        // The player turns MEDIA_ERROR_SERVER_DIED into a retry alert with the platform's message
        // and hides the loading bar.
        shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals("Error was The service just stopped unexpectedly.\nDo you wish to retry?", alertMessage());
        View loading = player.findViewById(R.id.progressBar);
        assertEquals(View.INVISIBLE, loading.getVisibility());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, loading.getVisibility());
        // Retry takes effect only after a further second of looper time. The bar is still hidden
        // right after the click, becomes visible once the clock advances, and the same URI is then
        // playing again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        assertFalse(player.isFinishing());
    }

    @Test
    public void expiredTrialDoesNotPlayAndShowsTheDialog() throws Exception {
        // Zero seconds left for the trial channel before the page opens makes the page show the
        // expired message.
        app.getPreferences().edit().putInt("channel2_trialremainingsecs", 0).commit();
        ChannelActivity page = openChannelPage(1);
        assertEquals(page.getString(R.string.premium_trial_expired_message),
                ((TextView) page.findViewById(R.id.channelMessage)).getText().toString());

        page.findViewById(R.id.playbutton).performClick();
        // The real-time wait lets any background trial check finish before the looper runs; after
        // that, no player intent may be pending and the expired dialog must be showing.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrialExpiredDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playerClosesWithoutPlayingWhenTheTrialIsUsedUp() throws Exception {
        ChannelActivity page = openChannelPage(1);
        page.findViewById(R.id.playbutton).performClick();
        Intent play = startedPlayer(page);
        // The trial runs out while the player is on its way.
        app.getPreferences().edit().putInt("channel2_trialremainingsecs", 0).commit();

        // Preferences now say zero seconds, so the player finishes during creation, never sets a
        // video URI and still returns RESULT_OK.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertTrue(player.isFinishing());
        assertNull(shadowOf((QuarovexTrackingVideoView) player.findViewById(R.id.surface)).getVideoURIString());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }
}
