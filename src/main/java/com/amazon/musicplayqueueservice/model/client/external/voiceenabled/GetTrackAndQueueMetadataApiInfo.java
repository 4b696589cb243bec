/*
 * Describes the getTrackAndQueueMetadata operation for the hermes call layer and attaches it to
 * the voice-enabled client service description; GetTrackAndQueueMetadataCall returns a new one
 * from getApiInfo.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * A model class which describes an API named getTrackAndQueueMetadata.
 */
public class GetTrackAndQueueMetadataApiInfo implements ApiInfo {
    public GetTrackAndQueueMetadataApiInfo() {
    }

    @Override
    public String getApiName() {
        return "getTrackAndQueueMetadata";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        // Creates a new service description object on each call instead of reusing one.
        return new MusicPlayQueueServiceExternalVoiceEnabledClientServiceInfo();
    }
}
