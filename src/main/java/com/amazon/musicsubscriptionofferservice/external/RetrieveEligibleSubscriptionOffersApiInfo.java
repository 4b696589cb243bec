/*
 * Describes the retrieveEligibleSubscriptionOffers API with a constant name and a constant
 * version. It ties the API to the external subscription offer service through a new service info
 * object built on each call.
 */
package com.amazon.musicsubscriptionofferservice.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * A definition for the rest API RetrieveEligibleSubscriptionOffers.
 */
public class RetrieveEligibleSubscriptionOffersApiInfo implements ApiInfo {
    @Override
    public String getApiName() {
        return "retrieveEligibleSubscriptionOffers";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return new MusicSubscriptionOfferServiceExternalServiceInfo();
    }
}
