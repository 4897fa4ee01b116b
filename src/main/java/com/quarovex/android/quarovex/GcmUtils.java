/*
 * Shared constants for push handling: the GCM sender id, the server address, a broadcast action,
 * and the extra keys used when a push is copied into an activity intent.
 */
package com.quarovex.android.quarovex;

public class GcmUtils {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String CHANNEL = "channel";
	public static final String LOCALE = "locale";
	public static final String NOTIFICATION_BROADCAST_ACTION = "com.quarovex.android.quarovex.NOTIFICATION_BROADCAST_ACTION";
    public static final String SERVER_URL = "http://push.example/gcm/";
}
