// Stand-in for Google Cloud Messaging (play-services-gcm). register() returns this device's token
// for the sender ids (made once, then kept in the shared preferences "gcm_stand_in");
// deliver() plays the push service: it broadcasts the RECEIVE intent the app's GCM receiver gets.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A new object comes back on each call, unlike Play services, which hands out one shared
     * instance.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        SharedPreferences settings = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
        String key = "token:" + TextUtils.join(",", senderIds);
        String token = settings.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            settings.edit().putString(key, token).commit();
        }
        return token;
    }

    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    public static void deliver(Context context, String from, Bundle data) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtras(data);
        intent.putExtra("from", from);
        context.sendBroadcast(intent);
    }
}
