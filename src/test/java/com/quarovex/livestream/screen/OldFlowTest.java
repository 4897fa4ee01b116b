package com.quarovex.livestream.screen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quarovex.android.quarovex.GcmIntentService;
import com.quarovex.server.ApiServer;
import com.quarovex.server.ChannelApi;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the stand-in backend in this process and points the channel flow's base-URL setting at it.
 */
public abstract class OldFlowTest {
    protected ApiServer server;
    protected ChannelApi channelApi;
    protected QuarovexApplication app;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.startLocal();
        channelApi = ChannelApi.of(server);
        app = QuarovexApplication.getInstance();
        app.getPreferences().edit().putString(QuarovexApplication.m_baseUrlKey, server.getUrl() + ChannelApi.PATH).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; background work (HTTP) runs meanwhile. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Waits until the view shows an image other than the placeholder, i.e. one it downloaded. */
    protected static void waitForImage(final ImageView view, final Bitmap placeholder) throws Exception {
        waitFor(() -> ((BitmapDrawable) view.getDrawable()).getBitmap() != placeholder);
    }

    /** The last alert still showing, not counting progress dialogs; null when there is none. */
    protected static AlertDialog alert() {
        AlertDialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                alert = (AlertDialog) dialog;
            }
        }
        return alert;
    }

    protected static String alertMessage() {
        return shadowOf(alert()).getMessage().toString();
    }

    /** Delivers a push through GCM and its intent service, and says Yes to the dialog it shows. */
    protected void acceptPush(Bundle data) throws Exception {
        GoogleCloudMessaging.deliver(app, "sender", data);
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> alert() != null);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
