/*
 * Registers the device with Google Cloud Messaging off the main thread, creating the activity's
 * GoogleCloudMessaging instance on first use and storing the new registration id through the
 * activity. The result message is logged on the main thread before the splash flow continues.
 */
package com.quarovex.quarovex.activities;

import android.os.AsyncTask;

import com.quarovex.quarovex.util.Logger;

import java.io.IOException;

class GcmRegistrationTask extends AsyncTask<Void, Void, String> {
    final SplashActivity activity;

    GcmRegistrationTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg;
        try {
            if (activity.gcm == null) {
                activity.gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(activity);
            }
            activity.regId = activity.gcm.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered with GCM";

            activity.storeRegistrationId(activity, activity.regId);
        } catch (IOException ex) {
            // An IOException becomes a message instead of being thrown, so the splash flow still
            // continues after a failed registration.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {
        if (msg != null) {
            Logger.debug(SplashActivity.TAG, msg);
            activity.continueAfterRegistration();
        }
    }
}
