/*
 * Reports the fixed service name and Java package that identify the external subscription offer
 * service to ServiceInfo consumers. Each getter returns a constant.
 */
package com.amazon.musicsubscriptionofferservice.external;

import com.amazon.hermes.ServiceInfo;

/**
 * Service info for MusicSubscriptionOfferService
external
 */
public class MusicSubscriptionOfferServiceExternalServiceInfo implements ServiceInfo {
    @Override
    public String getServiceName() {
        return "MusicSubscriptionOfferServiceExternal";
    }

    @Override
    public String getServicePackage() {
        return "com.amazon.musicsubscriptionofferservice";
    }
}
