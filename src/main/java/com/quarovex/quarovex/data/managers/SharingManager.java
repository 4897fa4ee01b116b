package com.quarovex.quarovex.data.managers;

import android.app.Activity;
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

    public void share(Activity activity, Content content, User user, BroadcastState state) {
        String text = String.format("%s %s by %s %s", state.name(), content.getTitle(),
                user.getDisplayName(), content.getPublicUrl());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
