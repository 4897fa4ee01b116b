package com.quarovex.quarovex.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.quarovex.livestream.R;

/**
 * Handles the app's push messages (type "pushNotification" with a message and a content or
 * station id). The open screen gets each one first through the ordered broadcast RECEIVED_PUSH;
 * when no screen aborts it, this receiver, declared with a lower priority, posts a notification
 * whose tap opens NotificationActivity.
 */
public class PushNotificationReceiver extends BroadcastReceiver {
	static final int NOTIFICATION_ID = 2;

	/**
	 * Sends a GCM message of the app's form to the open screen as RECEIVED_PUSH.
	 */
	public static void send(Context context, Intent message) {
		Bundle pushData = new Bundle();
		for (String key : new String[] {"message", "content", "station"}) {
			pushData.putString(key, message.getStringExtra(key));
		}
		Intent push = new Intent("com.quarovex.quarovex.RECEIVED_PUSH").setPackage(context.getPackageName());
		push.putExtra("type", message.getStringExtra("type")).putExtra("pushData", pushData);
		context.sendOrderedBroadcast(push, null);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getBundleExtra("pushData").getString("message");
		// a message with no text has nothing to show
		if (message == null) {
			return;
		}

		Intent tap = new Intent(context, NotificationActivity.class).putExtras(intent).putExtra("notificationId", NOTIFICATION_ID);
		tap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, tap,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.icon_small)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setAutoCancel(true)
				.setContentIntent(contentIntent);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
