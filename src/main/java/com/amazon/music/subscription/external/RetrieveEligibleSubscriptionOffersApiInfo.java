/*
 * Describes the retrieveEligibleSubscriptionOffers operation, linking that operation name to the
 * MusicSubscriptionServiceExternal service descriptor.
 */
package com.amazon.music.subscription.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class RetrieveEligibleSubscriptionOffersApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "retrieveEligibleSubscriptionOffers";
    }

    @Override
    public String getApiVersion() {
        // Same empty version string as the other operations here.
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return new MusicSubscriptionServiceExternalServiceInfo();
    }
}
