/*
 * Describes the transferQueue operation for the hermes call layer and links it to the
 * voice-enabled client service description; TransferQueueCall builds a new one in getApiInfo.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * A model class which describes an API named transferQueue.
 */
public class TransferQueueApiInfo implements ApiInfo {
    public TransferQueueApiInfo() {
    }

    @Override
    public String getApiName() {
        return "transferQueue";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        // Returns a freshly constructed service description on every call.
        return new MusicPlayQueueServiceExternalVoiceEnabledClientServiceInfo();
    }
}
