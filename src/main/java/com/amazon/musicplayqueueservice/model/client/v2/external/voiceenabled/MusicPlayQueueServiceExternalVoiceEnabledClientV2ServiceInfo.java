/*
 * Names the service that each ApiInfo in this package reports through getServiceInfo; the package
 * string it returns matches this class's own package.
 */
package com.amazon.musicplayqueueservice.model.client.v2.external.voiceenabled;

import com.amazon.hermes.ServiceInfo;

@SuppressWarnings("serial")
public class MusicPlayQueueServiceExternalVoiceEnabledClientV2ServiceInfo implements ServiceInfo {
    @Override
    public String getServicePackage() {
        return "com.amazon.musicplayqueueservice.model.client.v2.external.voiceenabled";
    }

    @Override
    public String getServiceName() {
        // Holds no fields, so every instance reports the same two values.
        return "MusicPlayQueueServiceExternalVoiceEnabledClientV2";
    }
}
