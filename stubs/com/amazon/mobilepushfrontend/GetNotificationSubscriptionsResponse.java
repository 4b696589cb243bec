// Stand-in for the mobile push frontend service model (com.amazon.mobilepushfrontend), an outside generated client
// that no registry serves. The topics of an install, as the service has them.
package com.amazon.mobilepushfrontend;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetNotificationSubscriptionsResponse implements ClientOutput {
    private final List<PushNotificationSubscription> subscriptions;

    public GetNotificationSubscriptionsResponse(List<PushNotificationSubscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public static GetNotificationSubscriptionsResponse fromJson(JSONObject json) {
        List<PushNotificationSubscription> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("subscriptions");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(PushNotificationSubscription.fromJson(item));
            }
        }
        return new GetNotificationSubscriptionsResponse(list);
    }

    /** A mutable list: callers drop untitled topics from it. */
    public List<PushNotificationSubscription> getSubscriptions() { return subscriptions; }
}
