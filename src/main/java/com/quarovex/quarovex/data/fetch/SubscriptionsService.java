/*
 * Reads the subscription list, and creates or updates one subscription, each through a RestMethod
 * at the subscriptions base URL run by RestManager.
 */
package com.quarovex.quarovex.data.fetch;

import com.quarovex.quarovex.data.api.methods.CreateSubscriptionMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.SubscriptionsMethod;
import com.quarovex.quarovex.data.managers.RestManager;

public class SubscriptionsService extends ApiService {

    public static void fetchSubscriptions(RestMethodCallback callback) {
        SubscriptionsMethod method = new SubscriptionsMethod(getSubscriptionsUrl(), callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * The update is done with a CreateSubscriptionMethod built from productId and the playback
     * types string, passed unchanged.
     */
    public static void updateSubscription(String productId, String applicablePlaybackTypes, RestMethodCallback callback) {
        CreateSubscriptionMethod method = new CreateSubscriptionMethod(getSubscriptionsUrl(), productId, applicablePlaybackTypes, callback);
        RestManager.getInstance().execute(method);
    }

    private static String getSubscriptionsUrl() {
        return getApiRoot() + "subscriptions-service";
    }
}
