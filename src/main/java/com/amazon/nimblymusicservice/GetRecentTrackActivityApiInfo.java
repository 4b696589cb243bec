/*
 * Describes the GetRecentTrackActivity operation to the client framework: its name, an empty
 * version string, and a new service description on each call.
 */
package com.amazon.nimblymusicservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetRecentTrackActivityApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "GetRecentTrackActivity";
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
