package com.quarovex.livestream.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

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

/**
 * A push delivered by GCM: notification, its tap opening the list, Yes playing the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends OldFlowTest {

    /** Delivers a push for slug/locale and opens the list the way a tap on its notification does. */
    private <T extends Activity> ActivityController<T> tapPush(Class<T> listClass, String slug, String locale) throws Exception {
        Bundle data = new Bundle();
        data.putString("data", "{\"slug\":\"" + slug + "\",\"locale\":\"" + locale + "\",\"title\":\"On air now\"}");
        data.putString("alert", "Watch it live");
        GoogleCloudMessaging.deliver(app, "sender", data);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, work).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("On air now", shadowOf(notification).getContentTitle().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(listClass.getName(), tap.getComponent().getClassName());
        ActivityController<T> list = Robolectric.buildActivity(listClass, tap).setup();
        waitFor(() -> alert() != null);
        assertEquals("Watch it live", alertMessage());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return list;
    }

    @Test
    public void yesOnAPushPlaysItsChannelInItsLocale() throws Exception {
        final ChannelListActivity list = tapPush(ChannelListActivity.class, "docs", "ar").get();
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

        controller.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertNull(alert());
    }

    @Test
    public void anUnknownSlugSaysTheChannelIsNotAvailable() throws Exception {
        final ChannelListActivity list = tapPush(ChannelListActivity.class, "gone", "en").get();
        waitFor(() -> alert() != null && !alertMessage().equals("Watch it live"));
        assertEquals(list.getString(R.string.channel_not_available_your_region, "gone"), alertMessage());
    }
}
