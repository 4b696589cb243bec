/*
 * Identifies the artistDetailsMetadata operation to the call framework by returning its API name,
 * version text and a new service-info object on every call.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class ArtistDetailsMetadataApiInfo implements ApiInfo {
    @Override
    public String getApiName() {
        return "artistDetailsMetadata";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return new MusicEnsembleServiceServiceInfo();
    }
}
