// Stand-in for the mobile push frontend service model (com.amazon.mobilepushfrontend), an outside generated client
// that no registry serves. Sets the topics of an install in a marketplace.
package com.amazon.mobilepushfrontend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SetSubscriptionsRequest {
    private String applicationInstallId;
    private String marketplaceId;
    private List<PushNotificationSubscription> subscriptions;

    public void setApplicationInstallId(String applicationInstallId) { this.applicationInstallId = applicationInstallId; }

    public void setMarketplaceId(String marketplaceId) { this.marketplaceId = marketplaceId; }

    public void setSubscriptions(List<PushNotificationSubscription> subscriptions) { this.subscriptions = subscriptions; }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        if (subscriptions != null) {
            for (PushNotificationSubscription subscription : subscriptions) {
                array.put(subscription.toJson());
            }
        }
        return new JSONObject().put("applicationInstallId", applicationInstallId).put("marketplaceId", marketplaceId)
                .put("subscriptions", array);
    }
}
