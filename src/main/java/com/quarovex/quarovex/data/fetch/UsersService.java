/*
 * Static entry points for the users endpoints: guest, password, Facebook and Twitter login,
 * session refresh, reads of the current user and settings, and profile updates. Every method
 * builds one RestMethod subclass against the users base URL, passes the caller's callback into it
 * and hands it to the shared RestManager. Nothing is returned or cached here. The concrete method
 * class matters to callers that cast it in onSuccess, as UserSettingsCallback does.
 */
package com.quarovex.quarovex.data.fetch;

import android.graphics.Bitmap;

import com.quarovex.quarovex.data.api.methods.CurrentUserMethod;
import com.quarovex.quarovex.data.api.methods.GetUserSettingsMethod;
import com.quarovex.quarovex.data.api.methods.GuestLoginMethod;
import com.quarovex.quarovex.data.api.methods.LoginFacebookMethod;
import com.quarovex.quarovex.data.api.methods.LoginMethod;
import com.quarovex.quarovex.data.api.methods.LoginTwitterMethod;
import com.quarovex.quarovex.data.api.methods.RefreshSessionMethod;
import com.quarovex.quarovex.data.api.methods.RequestPasswordTokenMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.UpdateAvatarMethod;
import com.quarovex.quarovex.data.api.methods.UpdateBiographyMethod;
import com.quarovex.quarovex.data.api.methods.UpdateEmailMethod;
import com.quarovex.quarovex.data.api.methods.UpdateNameMethod;
import com.quarovex.quarovex.data.api.methods.UpdatePasswordMethod;
import com.quarovex.quarovex.data.api.methods.UpdateUsernameMethod;
import com.quarovex.quarovex.data.managers.RestManager;
import com.quarovex.quarovex.data.objects.Session;

import java.util.ArrayList;

public class UsersService extends ApiService {

    /**
     * Takes no credentials; only the URL and the callback go to GuestLoginMethod.
     */
    public static void loginGuest(RestMethodCallback callback) {
        GuestLoginMethod method = new GuestLoginMethod(getUsersUrl(), callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * No user id is passed; the request targets the current user.
     */
    public static void fetchCurrentUser(RestMethodCallback callback) {
        CurrentUserMethod method = new CurrentUserMethod(getUsersUrl(), callback);
        RestManager.getInstance().execute(method);
    }

    public static void updateUsername(String username, RestMethodCallback callback) {
        // Builds an UpdateUsernameMethod with username.
        UpdateUsernameMethod method = new UpdateUsernameMethod(getUsersUrl(), username, callback);
        RestManager.getInstance().execute(method);
    }

    public static void updatePassword(String password, RestMethodCallback callback) {
        // Builds an UpdatePasswordMethod with password.
        UpdatePasswordMethod method = new UpdatePasswordMethod(getUsersUrl(), password, callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * The existing Session object is passed whole. Nothing here stores a new session;
     * AppSettings.setSession is where one is persisted.
     */
    public static void refreshSession(Session session, RestMethodCallback callback) {
        RefreshSessionMethod method = new RefreshSessionMethod(getUsersUrl(), session, callback);
        RestManager.getInstance().execute(method);
    }

    public static void requestPasswordToken(String usernameOrEmail, RestMethodCallback callback) {
        // Builds a RequestPasswordTokenMethod with usernameOrEmail.
        RequestPasswordTokenMethod method = new RequestPasswordTokenMethod(getUsersUrl(), usernameOrEmail, callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * Credentials are forwarded in order, emailOrUsername first and then password, into
     * LoginMethod.
     */
    public static void loginUser(String emailOrUsername, String password, RestMethodCallback callback) {
        LoginMethod method = new LoginMethod(getUsersUrl(), emailOrUsername, password, callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * The Bitmap goes to UpdateAvatarMethod unchanged and is not scaled or encoded here.
     */
    public static void uploadAvatar(Bitmap avatarImage, RestMethodCallback callback) {
        UpdateAvatarMethod method = new UpdateAvatarMethod(getUsersUrl(), avatarImage, callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * Every Facebook profile field and the friend id list go to LoginFacebookMethod as given, with
     * no checks.
     */
    public static void loginFacebook(long facebookId, String accessToken, String email, String firstName, String lastName, String avatarUrl, ArrayList<Long> friendIds, RestMethodCallback callback) {
        LoginFacebookMethod method = new LoginFacebookMethod(getUsersUrl(), facebookId, accessToken, email, firstName, lastName, avatarUrl, friendIds, callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * Same shape as the Facebook login, but with the Twitter OAuth token and secret.
     * TwitterManager can supply the auth token and the friend ids.
     */
    public static void loginTwitter(long twitterId, String oauthToken, String oauthSecret, String screenName, String fullName, String avatarUrl, ArrayList<Long> friendIds, RestMethodCallback callback) {
        LoginTwitterMethod method = new LoginTwitterMethod(getUsersUrl(), twitterId, oauthToken, oauthSecret, screenName, fullName, avatarUrl, friendIds, callback);
        RestManager.getInstance().execute(method);
    }

    public static void updateBiography(String biography, RestMethodCallback callback) {
        // biography is passed to UpdateBiographyMethod.
        UpdateBiographyMethod method = new UpdateBiographyMethod(getUsersUrl(), biography, callback);
        RestManager.getInstance().execute(method);
    }

    public static void updateName(String firstName, String lastName, RestMethodCallback callback) {
        // The first and the last name go to UpdateNameMethod in that order.
        UpdateNameMethod method = new UpdateNameMethod(getUsersUrl(), firstName, lastName, callback);
        RestManager.getInstance().execute(method);
    }

    public static void fetchUserSettings(RestMethodCallback callback) {
        // Builds a GetUserSettingsMethod. AppSettings.fetchUserSettings relies on this, because
        // UserSettingsCallback casts the method to that type.
        GetUserSettingsMethod method = new GetUserSettingsMethod(getUsersUrl(), callback);
        RestManager.getInstance().execute(method);
    }

    public static void updateEmail(String email, RestMethodCallback callback) {
        // Builds an UpdateEmailMethod with email.
        UpdateEmailMethod method = new UpdateEmailMethod(getUsersUrl(), email, callback);
        RestManager.getInstance().execute(method);
    }

    private static String getUsersUrl() {
        return getApiRoot() + "users-service";
    }

}
