/*
 * Covers GCM pushes whose JSON data names a slug, a locale and a title, together with an alert
 * text. tapPush delivers one, runs GcmIntentService by hand, waits for its single notification,
 * builds the list from the notification's saved intent and presses Yes on the alert. The tests
 * then follow the started intents to the page or player and check the channel and locale they
 * carry. A phone list opens ChannelActivity first, while an xlarge list starts the player
 * directly. Other cases cover an unknown slug, a language chosen after a push, and a push accepted
 * before the list could load.
 */
package com.quarovex.livestream.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Spinner;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quarovex.android.quarovex.GcmIntentService;
import com.quarovex.livestream.R;
import com.quarovex.livestream.metadata.Channel;
import com.quarovex.livestream.metadata.ChannelRendition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A push delivered by GCM: notification, its tap opening the list, Yes playing the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends OldFlowTest {

    /** Delivers a push for slug/locale and opens the list the way a tap on its notification does. */
    private <T extends Activity> ActivityController<T> tapPush(Class<T> listClass, String slug, String locale) throws Exception {
        Bundle data = new Bundle();
        // The slug and locale are inserted into the JSON string as they stand, so callers pass
        // plain values without quotes.
        data.putString("data", "{\"slug\":\"" + slug + "\",\"locale\":\"" + locale + "\",\"title\":\"On air now\"}");
        data.putString("alert", "Watch it live");
        GoogleCloudMessaging.deliver(app, "sender", data);
        // Delivery only requests a service start; idling the looper lets it be recorded so that it
        // can be read below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the intent service is built and
        // handed the intent here; the notification it posts is then polled for.
        Robolectric.buildService(GcmIntentService.class, work).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("On air now", shadowOf(notification).getContentTitle().toString());

        // The notification's PendingIntent keeps the intent it wraps, and building the list from
        // that intent is what a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(listClass.getName(), tap.getComponent().getClassName());
        ActivityController<T> list = Robolectric.buildActivity(listClass, tap).setup();
        // The list shows the push's alert text, and Yes accepts it; callers then check what the
        // list starts.
        waitFor(() -> alert() != null);
        assertEquals("Watch it live", alertMessage());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return list;
    }

    @Test
    public void yesOnAPushPlaysItsChannelInItsLocale() throws Exception {
        final ChannelListActivity list = tapPush(ChannelListActivity.class, "docs", "ar").get();
        // Yes on the phone list starts the page for the pushed slug, and the page then starts the
        // player for the pushed locale without any Play press.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent pageIntent = shadowOf(list).getNextStartedActivity();
        assertEquals("docs", ((Channel) pageIntent.getSerializableExtra("selected-channel")).slug());

        final ChannelActivity page = Robolectric.buildActivity(ChannelActivity.class, pageIntent).setup().get();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("docs", ((Channel) play.getSerializableExtra("channel")).slug());
        assertEquals("ar", ((ChannelRendition) play.getSerializableExtra("channelRendition")).locale());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletPlaysThePushOnceAndDoesNotAskAgainWhenShownAgain() throws Exception {
        ActivityController<ChannelListTabletActivity> controller = tapPush(ChannelListTabletActivity.class, "news24", "fr");
        final ChannelListTabletActivity list = controller.get();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("fr", ((ChannelRendition) play.getSerializableExtra("channelRendition")).locale());

        // The activity goes through pause, stop, restart and resume, and must not ask about the
        // push again; waitFor(() -> true) just idles the looper once.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertNull(alert());
    }

    @Test
    public void anUnknownSlugSaysTheChannelIsNotAvailable() throws Exception {
        final ChannelListActivity list = tapPush(ChannelListActivity.class, "gone", "en").get();
        // The first alert is the push's own, so the test waits for a different message, the one
        // shown after Yes for a slug the served list lacks.
        waitFor(() -> alert() != null && !alertMessage().equals("Watch it live"));
        assertEquals(list.getString(R.string.channel_not_available_your_region, "gone"), alertMessage());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletPlaysTheLanguageChosenAfterAPushPlayedAnother() throws Exception {
        final ChannelListTabletActivity list = tapPush(ChannelListTabletActivity.class, "news24", "fr").get();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The player intent from the push is taken and dropped, so the next intent comes from the
        // Play button.
        shadowOf(list).getNextStartedActivity();

        Spinner languages = (Spinner) list.findViewById(R.id.languageSpinner);
        assertEquals("English", languages.getItemAtPosition(0));
        // Position 0 is English; after the push has played French, Play must use the chosen
        // language rather than the pushed locale.
        languages.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.playbutton).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("en", ((ChannelRendition) play.getSerializableExtra("channelRendition")).locale());
    }

    @Test
    public void phonePlaysTheLanguageChosenAfterAPushPlayedAnother() throws Exception {
        final ChannelListActivity list = tapPush(ChannelListActivity.class, "news24", "fr").get();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        final ChannelActivity page = Robolectric.buildActivity(ChannelActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        shadowOf(page).getNextStartedActivity();

        ((Spinner) page.findViewById(R.id.languageSpinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.playbutton).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals("en", ((ChannelRendition) play.getSerializableExtra("channelRendition")).locale());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletPlaysAPushAcceptedBeforeTheListLoadedOnceItLoadsAfterAReturn() throws Exception {
        // The list can't be loaded yet (offline).
        String baseUrl = app.getBaseUrl();
        // The original base URL is kept so it can be restored; this path makes the list load fail.
        app.getPreferences().edit().putString(QuarovexApplication.m_baseUrlKey, server.getUrl() + "/offline/").commit();
        ActivityController<ChannelListTabletActivity> controller = Robolectric.buildActivity(ChannelListTabletActivity.class).setup();
        final ChannelListTabletActivity list = controller.get();
        // The loading dialog closing shows that the failed load has finished before the push
        // arrives.
        waitFor(() -> !((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());

        Bundle data = new Bundle();
        data.putString("data", "{\"slug\":\"news24\",\"locale\":\"fr\",\"title\":\"On air now\"}");
        data.putString("alert", "Watch it live");
        acceptPush(data);

        // Back online, the user leaves the list and comes back to it.
        app.getPreferences().edit().putString(QuarovexApplication.m_baseUrlKey, baseUrl).commit();
        // Coming back to the list with the working URL loads it, and the push accepted earlier is
        // then played in its locale.
        controller.pause().stop().restart().resume();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("news24", ((Channel) play.getSerializableExtra("channel")).slug());
        assertEquals("fr", ((ChannelRendition) play.getSerializableExtra("channelRendition")).locale());
    }
}
