/*
 * Describes the submitSubscriptionCreation operation, tying that name to the
 * MusicSubscriptionServiceExternal service and package.
 */
package com.amazon.music.subscription.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class SubmitSubscriptionCreationApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        // The other ApiInfo classes in this package differ from this one only in this string.
        return "submitSubscriptionCreation";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return new MusicSubscriptionServiceExternalServiceInfo();
    }
}
