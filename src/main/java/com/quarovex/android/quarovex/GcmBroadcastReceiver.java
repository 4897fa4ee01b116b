package com.quarovex.android.quarovex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.quarovex.quarovex.activities.PushNotificationReceiver;

/**
 * Receives GCM messages and registrations. A message of the current app's form (type
 * "pushNotification") goes to PushNotificationReceiver; the rest are handed to GcmIntentService
 * while holding a wake lock; the service releases it with completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("pushNotification".equals(intent.getStringExtra("type"))) {
			PushNotificationReceiver.send(context, intent);
			return;
		}
		ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(service));
		setResultCode(Activity.RESULT_OK);
	}
}
