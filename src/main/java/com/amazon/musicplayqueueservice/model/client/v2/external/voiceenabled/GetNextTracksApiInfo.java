/*
 * Describes the getNextTracks operation to the client library by giving its API name and the
 * shared service descriptor it belongs to.
 */
package com.amazon.musicplayqueueservice.model.client.v2.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

@SuppressWarnings("serial")
public class GetNextTracksApiInfo implements ApiInfo {
    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public String getApiName() {
        return "getNextTracks";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        // A fresh, stateless descriptor is returned each time, the same kind every ApiInfo in this
        // package returns.
        return new MusicPlayQueueServiceExternalVoiceEnabledClientV2ServiceInfo();
    }
}
