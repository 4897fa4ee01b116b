/*
 * Singleton around Twitter sign-in and two Twitter API lookups. login creates an auth client and
 * starts authorization, and onActivityResult must be forwarded to it to finish. The active session
 * then feeds the current-user and friend-id requests made through TwitterServiceClient.
 * notifySuccess and notifyFailure deliver results to callbacks on the main thread.
 */
package com.quarovex.quarovex.data.managers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

public class TwitterManager {
    private static TwitterManager instance;

    /**
     * Replaced on each login and null until the first one, so activity results that arrive before
     * it are dropped.
     */
    TwitterAuthClient authController;
    User currentUser;

    private Handler handler = new Handler(Looper.getMainLooper());

    private TwitterManager() {
    }

    public static TwitterManager getInstance() {
        if(instance == null) {
            instance = new TwitterManager();
        }
        return instance;
    }

    // Forwards activity results to the auth client
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(authController != null) {
            authController.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void login(Activity hostActivity, final ResultCallback<TwitterSession> callback) {
        authController = new TwitterAuthClient();
        authController.authorize(hostActivity, new TwitterSessionCallback(this, callback));
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void loadCurrentUser(final ResultCallback<User> callback) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // Without an active session nothing is requested and the callback is never called.
        if (session != null) {
            TwitterServiceClient twitterApiClient = new TwitterServiceClient(this, session);
            UsersService service = twitterApiClient.getUsersService();
            // The user is looked up by id only: the screen name is null and entities are excluded.
            service.show(session.getUserId(), null, false, new TwitterCurrentUserCallback(this, callback));
        }
    }

    /**
     * Same session guard as loadCurrentUser; the ids come from the endpoint declared in
     * FriendsService.
     */
    public void loadFriendIds(final ResultCallback<FriendIds> callback) {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            TwitterServiceClient twitterApiClient = new TwitterServiceClient(this, session);
            FriendsService service = twitterApiClient.getFriendsService();
            service.show(session.getUserId(), new TwitterFriendIdsCallback(this, callback));
        }
    }

    public TwitterAuthToken getAuthToken() {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        // Returns null when signed out or when the session holds no token.
        if (session != null && session.getAuthToken() != null) {
            return session.getAuthToken();
        }
        return null;
    }

    /**
     * Runs the callback inline when already on the main thread, and otherwise posts it to the
     * main-looper handler, so callbacks always run on the main thread. A null callback is ignored.
     */
    public <T> void notifySuccess(final ResultCallback<T> callback, final T object) {
        if (callback != null) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                callback.onSuccess(object);
            }
            else {
                handler.post(new NotifySuccessRunnable(this, callback, object));
            }
        }
    }

    /**
     * Follows the same thread rule as notifySuccess.
     */
    public <T> void notifyFailure(final ResultCallback<T> callback, final TwitterException exception) {
        if (callback != null) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                callback.onFailure(exception);
            } else {
                handler.post(new NotifyFailureRunnable(this, callback, exception));
            }
        }
    }

}
