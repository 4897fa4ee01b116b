// Stand-in for the Facebook SDK's LoginManager. No Facebook screen is shown: the login answers
// on the main thread as the test account described by the shared preferences "facebook_stand_in"
// (keys id, first_name, last_name, email, picture, token, friends as comma-separated ids), or is
// cancelled or fails when the key "login" is "cancel" or "error".
package com.facebook.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.StandIn;

import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
        return this;
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        final SharedPreferences settings = activity.getSharedPreferences(StandIn.SETTINGS, Activity.MODE_PRIVATE);
        final HashSet<String> granted = new HashSet<String>(permissions);
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String outcome = settings.getString("login", "success");
                if (outcome.equals("cancel")) {
                    target.onCancel();
                } else if (outcome.equals("error")) {
                    target.onError(new FacebookException("Facebook login failed"));
                } else {
                    AccessToken token = StandIn.signIn(settings, granted);
                    AccessToken.setCurrentAccessToken(token);
                    target.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
