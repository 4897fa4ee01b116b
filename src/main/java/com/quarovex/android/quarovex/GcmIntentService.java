/*
 * Handles intents handed over by GcmBroadcastReceiver on the IntentService worker thread.
 * Registration intents go to onHandleRegistration. A received data message is parsed into a
 * PushNotification, passed to its sendToAll, and shown as a status-bar notification that opens the
 * channel list screen suited to the screen size. Every intent, whatever its action, ends by
 * releasing the wake lock through completeWakefulIntent, which needs the same intent the receiver
 * started.
 */
package com.quarovex.android.quarovex;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quarovex.android.quarovex.model.PushNotification;
import com.quarovex.livestream.R;
import com.quarovex.livestream.screen.ChannelListActivity;
import com.quarovex.livestream.screen.ChannelListTabletActivity;
import com.quarovex.livestream.utils.ScreenUtils;
import com.quarovex.livestream.utils.ScreenUtils.ScreenSize;

public class GcmIntentService extends IntentService {

	/**
	 * Fixed id, so each new push replaces the previous notification instead of adding another.
	 */
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;

	private static final String TAG = "GcmIntentService";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Only the plain message type is acted on; send-error and deleted types fall through with
	 * nothing done.
	 */
	private void onHandleReceiveMessage(Intent intent) {

		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {  // has effect of unparcelling Bundle

			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// TODO handle error

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// TODO handle deleted notification
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// Post notification of received message.

				Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

				PushNotification push = PushNotification.getFromGCM(intent);
				
				Context context = getApplicationContext();
				
				push.sendToAll(context, getClass());
				
				generateNotification(context, push);

				Log.i(TAG, "Received: " + extras.toString());
			}
		}
	}

	private void onHandleRegistration(Intent intent) {

		intent.getStringExtra("registration_id");
		intent.getStringExtra("error");
		intent.getStringExtra("unregistered");
	}

	/**
	 * Runs on the IntentService worker thread, one intent at a time, so the handlers may block.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent.getAction().equals(
				"com.google.android.c2dm.intent.REGISTRATION")) {
			onHandleRegistration(intent);
		} else if (intent.getAction().equals(
				"com.google.android.c2dm.intent.RECEIVE")) {
			onHandleReceiveMessage(intent);
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);

	}

	/**
	 * Targets the tablet channel list for LARGE or XLARGE screens and the phone one otherwise. The
	 * push fields travel as extras, so the activity receives channel, locale, title, message,
	 * sender and target class name, with autoplay set.
	 */
	private void generateNotification(Context context, PushNotification push) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Class<?> target = null;
		
		boolean isTablet = ScreenUtils.getScreenSize(context) == ScreenSize.XLARGE
				|| ScreenUtils.getScreenSize(context) == ScreenSize.LARGE;
		
		if(isTablet){
			target = ChannelListTabletActivity.class;
		}
		else{
			target = ChannelListActivity.class;
		}

        Intent intent = new Intent(context, target);
		intent.putExtra(GcmUtils.CHANNEL, push.getChannel());
		intent.putExtra("autoplay", true);
		intent.putExtra(GcmUtils.LOCALE, push.getLocale());
		intent.putExtra(GcmUtils.TITLE, push.getTitle());
		intent.putExtra(GcmUtils.MESSAGE, push.getMessage());
		intent.putExtra("from", push.getFrom());
		intent.putExtra("target", target.getName());
		
		// NEW_TASK is needed to start an activity from a service context. CLEAR_TOP with
		// SINGLE_TOP reuses an existing instance of the target, which then gets the intent through
		// onNewIntent instead of being recreated.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP;
		intent.setFlags(flags);

		// Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose extras are
		// overwritten by the latest push, matching the single notification id.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Auto-cancel is off, so tapping leaves the notification in the status bar; the big text
		// style shows the full message when the notification is expanded.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.icon_small)
				.setContentTitle(push.getTitle())
				.setStyle(new NotificationCompat.BigTextStyle().bigText(push.getMessage()))
				.setContentText(push.getMessage()).setAutoCancel(false);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

	}

}
