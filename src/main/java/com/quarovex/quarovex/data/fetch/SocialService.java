/*
 * Static helpers for the social endpoints: following users, registering device push tokens and
 * setting the per-station broadcast notification flag. Each builds a RestMethod against the social
 * base URL and hands it to RestManager. Results arrive only through the callback.
 */
package com.quarovex.quarovex.data.fetch;

import com.quarovex.quarovex.data.api.methods.BroadcastNotificationMethod;
import com.quarovex.quarovex.data.api.methods.FollowUserMethod;
import com.quarovex.quarovex.data.api.methods.RegisterDeviceTokenMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.UnfollowUserMethod;
import com.quarovex.quarovex.data.api.methods.UnregisterDeviceTokenMethod;
import com.quarovex.quarovex.data.managers.RestManager;

public class SocialService extends ApiService {

    /**
     * followUser and unfollowUser take the same userId and differ only in the method class. A
     * caller that toggles must choose between them from its own state.
     */
    public static void followUser(String userId, RestMethodCallback callback) {
        FollowUserMethod method = new FollowUserMethod(getSocialUrl(), userId, callback);
        RestManager.getInstance().execute(method);
    }

    public static void registerDeviceToken(String deviceName, String token, RestMethodCallback callback) {
        // Registers deviceName and token through RegisterDeviceTokenMethod.
        RegisterDeviceTokenMethod method = new RegisterDeviceTokenMethod(getSocialUrl(), deviceName, token, callback);
        RestManager.getInstance().execute(method);
    }

    public static void setBroadcastNotification(String stationId, boolean enabled, RestMethodCallback callback) {
        // Builds a BroadcastNotificationMethod with stationId and the flag.
        BroadcastNotificationMethod method = new BroadcastNotificationMethod(getSocialUrl(), stationId, enabled, callback);
        RestManager.getInstance().execute(method);

    }

    private static String getSocialUrl() {
        return getApiRoot() + "social-service";
    }

    public static void unfollowUser(String userId, RestMethodCallback callback) {
        UnfollowUserMethod method = new UnfollowUserMethod(getSocialUrl(), userId, callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * Only the token is sent here, while registration also sends a device name.
     */
    public static void unregisterDeviceToken(String token, RestMethodCallback callback) {
        // Builds an UnregisterDeviceTokenMethod for token.
        UnregisterDeviceTokenMethod method = new UnregisterDeviceTokenMethod(getSocialUrl(), token, callback);
        RestManager.getInstance().execute(method);
    }
}
