/*
 * Describes the GetRecentActivity API with a constant name and a constant version. It links the
 * API to the music service through a new service info object built on each call.
 */
package com.amazon.nimblymusicservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * A definition for the rest API GetRecentActivity.
 */
public class GetRecentActivityApiInfo implements ApiInfo {
    @Override
    public String getApiName() {
        return "GetRecentActivity";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return new NimblyMusicServiceServiceInfo();
    }
}
