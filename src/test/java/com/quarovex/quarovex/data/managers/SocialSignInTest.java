/*
 * Signs in through FacebookManager and TwitterManager and checks what each reports on success,
 * cancel and error. Each test writes the sign-in account, or the outcome to produce, into the
 * facebook_stand_in or twitter_stand_in SharedPreferences before calling a manager. Every answer,
 * success or error, goes into results in arrival order, so the tests assert by index. Facebook
 * answers arrive once the main looper is idled, while Twitter answers come from another thread, so
 * the Twitter tests poll with await.
 */
package com.quarovex.quarovex.data.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook and Twitter sign-in through the app's managers, against the sign-in stand-ins, whose
 * test account comes from their settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    /**
     * Shared by both recorders and the login listeners; an entry's index is its place in arrival
     * order.
     */
    final List<Object> results = new ArrayList<>();
    /**
     * A started Activity, since the login calls take one.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void facebookLoginLoadsUserAndFriendIdsOfAllPages() {
        StringBuilder friends = new StringBuilder();
        // Writes the ids 1 to 30 as a comma-separated list.
        for (int id = 1; id <= 30; id++) {
            friends.append(id).append(',');
        }
        activity.getSharedPreferences("facebook_stand_in", 0).edit().putString("id", "42").putString("first_name", "Ann")
                .putString("last_name", "Lee").putString("friends", friends.toString()).commit();
        FacebookManager facebook = FacebookManager.getInstance();

        facebook.logIn(activity, true, new LoginListener() {
            public void onCancel() { results.add("cancel"); }
            public void onSuccess(LoginResult loginResult) { results.add(loginResult.getAccessToken().getToken()); }
            public void onError(FacebookException exception) { results.add(exception); }
        });
        // Idling delivers the login result first, so the Graph requests below run with its access
        // token.
        shadowOf(Looper.getMainLooper()).idle();
        facebook.loadCurrentUser(new Recorder<FacebookUser>());
        facebook.loadFriendIds(new Recorder<ArrayList<Long>>());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("facebook-token-42", results.get(0));
        assertEquals("Ann Lee", ((FacebookUser) results.get(1)).getName());
        assertEquals(42L, facebook.getCurrentUser().getId());
        // 30 friends come in two pages and are handed over once, all together.
        assertEquals(3, results.size());
        assertEquals(30, ((ArrayList<?>) results.get(2)).size());
        // The ids come back in order as Long values, so the last one is 30L.
        assertEquals(30L, ((ArrayList<?>) results.get(2)).get(29));
    }

    @Test
    public void cancelledFacebookLoginLeavesGraphRequestsFailing() {
        activity.getSharedPreferences("facebook_stand_in", 0).edit().putString("login", "cancel").commit();
        // Logging out removes any access token left by an earlier test, so the later Graph request
        // has none to use.
        com.facebook.login.LoginManager.getInstance().logOut();
        FacebookManager facebook = FacebookManager.getInstance();

        facebook.logIn(activity, false, new LoginListener() {
            public void onCancel() { results.add("cancel"); }
            public void onSuccess(LoginResult loginResult) { results.add(loginResult); }
            public void onError(FacebookException exception) { results.add(exception); }
        });
        // The login was cancelled, so this request is expected to fail.
        facebook.loadCurrentUser(new Recorder<FacebookUser>());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cancel", results.get(0));
        // The Graph request fails with error code 190 and arrives after the cancel.
        assertEquals(190, ((FacebookRequestError) results.get(1)).getErrorCode());
    }

    @Test
    public void twitterLoginLooksUpAccountAndFriends() {
        activity.getSharedPreferences("twitter_stand_in", 0).edit().putString("id", "77").putString("screen_name", "annlee")
                .putString("friends", "5,6").commit();
        TwitterManager twitter = TwitterManager.getInstance();

        twitter.login(activity, new TwitterRecorder<TwitterSession>());
        // await(n) waits until results holds n entries, and each step below adds exactly one.
        await(1);
        assertEquals(77L, ((TwitterSession) results.get(0)).getUserId());

        twitter.loadCurrentUser(new TwitterRecorder<User>());
        await(2);
        assertEquals("annlee", twitter.getCurrentUser().screenName);

        twitter.loadFriendIds(new TwitterRecorder<FriendIds>());
        await(3);
        // Friend ids 5 and 6 keep their order, so index 1 holds 6.
        assertEquals(6L, ((FriendIds) results.get(2)).ids[1]);
        // The secret carries the user id 77 set in the preferences.
        assertEquals("twitter-secret-77", twitter.getAuthToken().secret);
    }

    @Test
    public void failedTwitterLoginIsReported() {
        activity.getSharedPreferences("twitter_stand_in", 0).edit().putString("login", "error").commit();

        TwitterManager.getInstance().login(activity, new TwitterRecorder<TwitterSession>());
        await(1);

        // A login set to fail reaches onFailure with the exception's message.
        assertEquals("Authorization failed.", ((TwitterException) results.get(0)).getMessage());
    }

    // Twitter's REST answers arrive from retrofit's worker thread.
    private void await(int count) {
        // Uses a 10 s deadline on uptimeMillis and returns quietly when it passes; the next
        // results.get then fails with an index error.
        long end = SystemClock.uptimeMillis() + 10000;
        while (results.size() < count && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Yielding lets the worker thread run and post its answer.
            Thread.yield();
        }
    }

    /**
     * Successes and errors go into the same list, so a test tells them apart by the element's
     * type.
     */
    class Recorder<T> implements FacebookResultCallback<T> {
        public void onSuccess(T t) { results.add(t); }
        public void onError(FacebookRequestError error) { results.add(error); }
    }

    class TwitterRecorder<T> implements ResultCallback<T> {
        public void onSuccess(T result) { results.add(result); }
        public void onFailure(TwitterException exception) { results.add(exception); }
    }
}
