// Stand-in for Google Play services' availability check. Play services count as present unless
// the shared preferences "play_services_stand_in" hold another ConnectionResult code under "status".
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return context.getSharedPreferences("play_services_stand_in", Context.MODE_PRIVATE)
                .getInt("status", ConnectionResult.SUCCESS);
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /**
     * The request code is ignored and OK only closes the dialog, unlike Play services, whose
     * button starts the activity that resolves the error.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        String message = errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                ? "This app needs a newer version of Google Play services."
                : "This app needs Google Play services, which are missing or turned off.";
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
