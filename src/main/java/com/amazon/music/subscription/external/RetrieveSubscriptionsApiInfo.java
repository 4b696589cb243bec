/*
 * Describes the retrieveSubscriptions operation, linking that name to the
 * MusicSubscriptionServiceExternal service descriptor.
 */
package com.amazon.music.subscription.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class RetrieveSubscriptionsApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "retrieveSubscriptions";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        // Each call returns a new service descriptor instance.
        return new MusicSubscriptionServiceExternalServiceInfo();
    }
}
