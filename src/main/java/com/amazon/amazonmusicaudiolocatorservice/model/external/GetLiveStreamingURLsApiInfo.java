/*
 * Describes the live-streaming-URLs operation: its operation name, an empty version string, and a
 * new service descriptor on each getServiceInfo call.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetLiveStreamingURLsApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "GetLiveStreamingURLs";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return new AmazonMusicAudioLocatorServiceExternalServiceInfo();
    }
}
