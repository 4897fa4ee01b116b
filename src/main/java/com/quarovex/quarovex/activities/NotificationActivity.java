package com.quarovex.quarovex.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quarovex.quarovex.data.managers.AppSettings;
import com.quarovex.quarovex.data.objects.User;

import java.util.List;

/**
 * Activity that receives push notifications and deep links, keeps their
 * parameters in the app settings and forwards the user into the app.
 */
public class NotificationActivity extends Activity {
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // required by super class
        super.onCreate(savedInstanceState);

        // handle extras first
        Intent intent = getIntent();

        // if something came with the intent
        if (intent != null) {
            // The scheme is matched case-insensitively. Intents without the app scheme, including
            // ones with no scheme, are treated as push callbacks.
            String scheme = intent.getScheme();

            // if it's a deep link with the app scheme
            if (scheme != null && scheme.equalsIgnoreCase("quarovex")) {
                // handleDeepLink accepts null data and does nothing with it.
                Uri data = intent.getData();

                // handle deep link callback
                handleDeepLink(data);
                // if it's push callback
            } else {
                Bundle extras = intent.getExtras();

                // handle push callback
                handlePushNotification(extras);
            }
        }

        // if there's no current user, start from the splash screen
        if (User.getCurrent() == null) {
            // go to splash activity
            Intent splashIntent = new Intent(this, SplashActivity.class);

            // Link and push data are already stored in AppSettings before either screen starts.
            // CLEAR_TASK needs NEW_TASK and drops any existing task, so the splash screen starts
            // fresh.
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // start the intent
            startActivity(splashIntent);

            // if there's a current user
        } else {
            // go further into app
            Intent homeIntent = new Intent(this, HomeActivity.class);

            // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task and removes
            // the activities above it.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // start the intent
            startActivity(homeIntent);
        }

        // finish the activity
        finish();
    }

    /**
     * Method for examining the deep link parameters and keeping them in the app settings.
     *
     * @param data - data from the intent that started the activity.
     */
    private void handleDeepLink(Uri data) {
        if (data != null) {
            // get host definition
            String host = data.getHost();

            // get path segments
            List<String> segments = data.getPathSegments();

            // if there's any segment
            if (segments.size() > 0) {
                // get first segment
                String target = segments.get(0);

                // put it into the bundle under the host name
                Bundle extras = new Bundle();
                extras.putString(host, target);

                // keep the extras in app settings
                AppSettings appSettings = AppSettings.getInstance();
                appSettings.setExtras(extras);
            }
        }
    }

    /**
     * Method for processing the push notification parameters. If it finds
     * content or a station, it keeps that parameter in the app settings.
     *
     * @param extras - dynamic part of the push notification.
     */
    private void handlePushNotification(Bundle extras) {
        if (extras != null) {
            // cancel the notification with the given id
            if (extras.containsKey("notificationId")) {
                // Bundle.getInt returns 0 when the value isn't stored as an int.
                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);

                // clear the notification
                notificationManager.cancel(extras.getInt("notificationId"));
            }

            // detect type
            String type = extras.getString("type");

            // if this is a push notification
            if (type != null && type.equalsIgnoreCase("pushNotification")) {
                // extract push data
                Bundle pushData = extras.getBundle("pushData");

                // if push data was found
                if (pushData != null) {
                    // create bundle for app settings
                    Bundle settingsBundle = new Bundle();

                    // read station from push data
                    String stationId = pushData.getString("station");

                    // check if the notification has any content attached
                    String content = pushData.getString("content");
                    // Content takes precedence over station, so only one key is stored. If neither
                    // is present, setExtras is not called.
                    if (content != null) {
                        // keep it in the bundle
                        settingsBundle.putString("content", content);

                        // assign extras to app settings
                        AppSettings appSettings = AppSettings.getInstance();
                        appSettings.setExtras(settingsBundle);
                    } else if (stationId != null) {
                        // otherwise keep the station
                        settingsBundle.putString("station", stationId);
                        // assign extras to app settings
                        AppSettings appSettings = AppSettings.getInstance();
                        appSettings.setExtras(settingsBundle);
                    }
                }
            }
        }
    }
}
