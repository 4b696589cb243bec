// Stand-in for the mobile push frontend service model (com.amazon.mobilepushfrontend), an outside generated client
// that no registry serves. One push topic: its id, title and whether this install is subscribed.
package com.amazon.mobilepushfrontend;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationSubscription {
    private String subscriptionId;
    private String title;
    private boolean subscribed;

    public String getSubscriptionId() { return subscriptionId; }

    public void setSubscriptionId(String subscriptionId) { this.subscriptionId = subscriptionId; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public boolean isSubscribed() { return subscribed; }

    public void setSubscribed(boolean subscribed) { this.subscribed = subscribed; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("subscriptionId", subscriptionId).put("title", title).put("subscribed", subscribed);
    }

    public static PushNotificationSubscription fromJson(JSONObject json) {
        PushNotificationSubscription subscription = new PushNotificationSubscription();
        subscription.setSubscriptionId(json.optString("subscriptionId", null));
        subscription.setTitle(json.optString("title", null));
        subscription.setSubscribed(json.optBoolean("subscribed"));
        return subscription;
    }
}
