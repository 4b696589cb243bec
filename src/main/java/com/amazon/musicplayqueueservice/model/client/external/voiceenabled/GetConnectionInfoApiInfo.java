/*
 * Describes the getConnectionInfo operation to the hermes call layer and points it at the
 * voice-enabled client service description; GetConnectionInfoCall returns a fresh copy of it from
 * getApiInfo.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * A model class which describes an API named getConnectionInfo.
 */
public class GetConnectionInfoApiInfo implements ApiInfo {
    public GetConnectionInfoApiInfo() {
    }

    @Override
    public String getApiName() {
        return "getConnectionInfo";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        // A separate service description instance is created each time this is called.
        return new MusicPlayQueueServiceExternalVoiceEnabledClientServiceInfo();
    }
}
