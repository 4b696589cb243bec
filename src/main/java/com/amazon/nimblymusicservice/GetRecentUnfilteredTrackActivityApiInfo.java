/*
 * Identifies the GetRecentUnfilteredTrackActivity operation to the calling framework by pairing
 * the operation name with the service description object.
 */
package com.amazon.nimblymusicservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetRecentUnfilteredTrackActivityApiInfo implements ApiInfo {

    /**
     * @see ApiInfo#getServiceInfo()
     */
    @Override
    public ServiceInfo getServiceInfo() {
        // A new service info object is built on every call; nothing is cached between calls.
        return new NimblyMusicServiceServiceInfo();
    }

    /**
     * @see ApiInfo#getApiName()
     */
    @Override
    public String getApiName() {
        return "GetRecentUnfilteredTrackActivity";
    }

    /**
     * @see ApiInfo#getApiVersion()
     */
    @Override
    public String getApiVersion() {
        return "";
    }

}
