/*
 * Identifies the GetMusicRequestIdentityContextToken operation to hermes, giving its API name,
 * version string and owning service.
 */
package com.amazon.musicidentityservice.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetMusicRequestIdentityContextTokenApiInfo implements ApiInfo {
    @Override
    public String getApiName() {
        return "GetMusicRequestIdentityContextToken";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        // Returns a new service descriptor on every call.
        return new MusicIdentityServiceExternalServiceInfo();
    }
}
