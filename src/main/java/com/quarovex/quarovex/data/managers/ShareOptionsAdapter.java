/*
 * Builds the share dialog's list once, in the constructor, from the package manager's activities
 * that resolve the send intent. getView binds each ResolveInfo to a ShareOptionView. onClick gets
 * the tapped position and starts that exact activity with a copy of the intent, except for the
 * Facebook app, which goes through FacebookManager.shareLink with the description and URL so the
 * listener hears the outcome.
 */
package com.quarovex.quarovex.data.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quarovex.quarovex.views.ShareOptionView;

/**
 * The share dialog's rows, one ShareOptionView for each app that takes the send intent. A pick
 * sends the intent to that app, or hands the link to Facebook's share dialog for the Facebook app.
 */
class ShareOptionsAdapter extends ArrayAdapter<ResolveInfo> implements DialogInterface.OnClickListener {
    /**
     * Package of the Facebook app; a pick with this package skips the send intent and uses the
     * share dialog instead.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    final Activity activity;
    final Intent intent;
    final String description;
    final String url;
    final ShareListener listener;

    ShareOptionsAdapter(Activity activity, Intent intent, String description, String url, ShareListener listener) {
        // Resource id 0 is never used for inflation, because getView always supplies its own rows.
        super(activity, 0, activity.getPackageManager().queryIntentActivities(intent, 0));
        this.activity = activity;
        this.intent = intent;
        this.description = description;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a ShareOptionView is reused; any other convertView is replaced by a freshly
        // inflated row.
        ShareOptionView row = convertView instanceof ShareOptionView ? (ShareOptionView) convertView : ShareOptionView.inflate(parent);
        row.bind(getContext(), getItem(position));
        return row;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position, matching the adapter index because the adapter
        // serves both as list and click listener.
        ActivityInfo app = getItem(which).activityInfo;
        if (app.packageName.equals(FACEBOOK_PACKAGE)) {
            FacebookManager.getInstance().shareLink(activity, description, Uri.parse(url), listener);
        } else {
            // A copy keeps the shared intent untouched, and setClassName sends it straight to the
            // picked activity with no further chooser.
            activity.startActivity(new Intent(intent).setClassName(app.packageName, app.name));
        }
    }
}
