package com.quarovex.quarovex.data.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.data.objects.User;

/**
 * Shares a content's public link through the apps that accept text.
 */
public class SharingManager {
    private static SharingManager instance;

    public static SharingManager getInstance() {
        if (instance == null) {
            instance = new SharingManager();
        }
        return instance;
    }

    /**
     * Lists the apps that take a shared text; the one picked gets the text, or, for Facebook, the
     * link through its share dialog, whose outcome goes to the activity, a ShareListener.
     */
    public void share(Activity activity, Content content, User user, BroadcastState state) {
        String description = String.format("%s %s by %s", state.name(), content.getTitle(), user.getDisplayName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, description + " " + content.getPublicUrl());
        ShareOptionsAdapter options = new ShareOptionsAdapter(activity, intent, description, content.getPublicUrl(), (ShareListener) activity);
        new AlertDialog.Builder(activity).setTitle("Share").setAdapter(options, options).show();
    }
}
