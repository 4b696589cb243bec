/*
 * Names the MusicSubscriptionServiceExternal service and its package; each ApiInfo class here
 * returns a new instance of it.
 */
package com.amazon.music.subscription.external;

import com.amazon.hermes.ServiceInfo;

public class MusicSubscriptionServiceExternalServiceInfo implements ServiceInfo {

    @Override
    public String getServiceName() {
        return "MusicSubscriptionServiceExternal";
    }

    @Override
    public String getServicePackage() {
        return "com.amazon.music.subscription";
    }
}
