/*
 * Names the MusicPlayQueueServiceExternalVoiceEnabledClient service and its Java package. Each
 * ApiInfo class here returns a new instance from getServiceInfo, so all seven operations report
 * this same service.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ServiceInfo;

/**
 * A model class which describes the service named MusicPlayQueueServiceExternalVoiceEnabledClient.
 */
public class MusicPlayQueueServiceExternalVoiceEnabledClientServiceInfo implements ServiceInfo {
    public MusicPlayQueueServiceExternalVoiceEnabledClientServiceInfo() {
    }

    @Override
    public String getServiceName() {
        return "MusicPlayQueueServiceExternalVoiceEnabledClient";
    }

    @Override
    public String getServicePackage() {
        // The package string matches this class's own package declaration, so the two must change
        // together.
        return "com.amazon.musicplayqueueservice.model.client.external.voiceenabled";
    }
}
