/*
 * Wraps the Facebook SDK for login, link sharing and Graph queries behind one lazily created
 * instance. logIn and shareLink register result callbacks on a CallbackManager, and the hosting
 * Activity must pass its onActivityResult through so those callbacks fire. loadCurrentUser and
 * loadFriendIds use the SDK's current access token and deliver asynchronously through
 * ProfileCallback and FriendIdsCallback. ProfileCallback also stores the user that getCurrentUser
 * returns.
 */
package com.quarovex.quarovex.data.managers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class FacebookManager {
    private static FacebookManager instance;
    FacebookUser currentUser;
    private CallbackManager callbackManager;

    /**
     * Creates the instance on first call; later calls return the same object with its
     * callbackManager and currentUser.
     */
    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * To be called from Activity
     **/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any logIn or shareLink has run there is no CallbackManager, so the result is
        // dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void shareLink(Activity activity, String description, Uri uri, ShareListener listener) {
        // Keeps an existing CallbackManager, so a share made after logIn reuses the login's
        // manager.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        ShareDialog shareDialog = new ShareDialog(activity);

        // Registered before the canShow check. When the dialog cannot show, nothing is displayed
        // and the listener is told through onError.
        ShareDialogCallback shareCallback = new ShareDialogCallback(this, listener);
        shareDialog.registerCallback(callbackManager, shareCallback);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentDescription(description);
            builder.setContentUrl(uri);

            ShareLinkContent content = builder.build();
            shareDialog.show(content);
        } else {
            shareCallback.onError(new FacebookException("Share dialog cannot be shown"));
        }
    }

    public void logIn(Activity activity, boolean isReadOnly, LoginListener listener) {
        // Replaces any earlier CallbackManager on every call, so onActivityResult forwards only to
        // callbacks registered on this new one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this, listener));

        String[] permission;

        // Read-only login asks for no publish permission
        if (isReadOnly) {
            permission = new String[3];
            permission[0] = "email";
            permission[1] = "user_about_me";
            permission[2] = "user_friends";

            LoginManager.getInstance().setDefaultAudience(DefaultAudience.ONLY_ME);
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permission));

        } else {
            permission = new String[4];
            permission[0] = "email";
            permission[1] = "user_about_me";
            permission[2] = "user_friends";
            permission[3] = "publish_actions";

            LoginManager.getInstance().setDefaultAudience(DefaultAudience.ONLY_ME);
            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(permission));

        }
    }

    public void loadCurrentUser(final FacebookResultCallback<FacebookUser> callback) {
        // Uses whatever token the SDK holds now; ProfileCallback parses the reply and sets
        // currentUser before calling back.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new ProfileCallback( this, callback));

        Bundle parameters = new Bundle();
        // picture.type(large) makes the reply carry picture.data.url, which ProfileCallback reads
        // as the profile image.
        parameters.putString("fields", "first_name,last_name,email,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Null until a profile load has succeeded, then the last user loaded.
     */
    public FacebookUser getCurrentUser() {
        return currentUser;
    }

    public void loadFriendIds(final FacebookResultCallback<ArrayList<Long>> callback) {

        // One list serves every page, because FriendIdsCallback appends to it and reuses the
        // request's callback for each next page; the final onSuccess gets the ids from all pages.
        final ArrayList<Long> ids = new ArrayList<Long>();
        GraphRequest request =
            GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new FriendIdsCallback( this, callback, ids));

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

}
