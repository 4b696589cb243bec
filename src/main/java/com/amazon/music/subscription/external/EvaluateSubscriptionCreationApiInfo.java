/*
 * Describes the evaluateSubscriptionCreation operation, pairing that operation name with the
 * shared MusicSubscriptionServiceExternal service descriptor that supplies the service name and
 * package.
 */
package com.amazon.music.subscription.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class EvaluateSubscriptionCreationApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "evaluateSubscriptionCreation";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        // A fresh, stateless descriptor is built on each call.
        return new MusicSubscriptionServiceExternalServiceInfo();
    }
}
