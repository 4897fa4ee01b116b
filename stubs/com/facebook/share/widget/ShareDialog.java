// Stand-in for the Facebook SDK's ShareDialog. Nothing is shown: the link is posted on the main
// thread and reported to the callback, or cancelled when the key "share" of the shared
// preferences "facebook_stand_in" is "cancel". Posted links are kept in getShared().
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandIn;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    private static final List<ShareLinkContent> shared = new ArrayList<ShareLinkContent>();

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public static List<ShareLinkContent> getShared() {
        return shared;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareLinkContent content) {
        final String outcome = activity.getSharedPreferences(StandIn.SETTINGS, Activity.MODE_PRIVATE).getString("share", "success");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome.equals("cancel")) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    shared.add(content);
                    if (callback != null) {
                        callback.onSuccess(new Sharer.Result("post-" + shared.size()));
                    }
                }
            }
        });
    }
}
