package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * Wrapper for the API attributes that are shared by all clients generated with the same model.
 */
public class GetBrowseRecommendationsBySourceAsinsApiInfo implements ApiInfo {

    /**
     * Gets the name of the API.
     *
     * @return the API's name
     */
    @Override
    public String getApiName() {
        // This name identifies the operation to the service, so it must match the service's
        // operation name exactly, including letter case.
        return "getBrowseRecommendationsBySourceAsins";
    }

    /**
     * Gets the version of the API.
     *
     * @return the API's version as an empty string
     */
    @Override
    public String getApiVersion() {
        // No API version is sent for this operation.
        return "";
    }

    /**
     * Gets the information about the service that holds the API.
     *
     * @return the API's {@link ServiceInfo}
     */
    @Override
    public ServiceInfo getServiceInfo() {
        // A new service info is created on each call; no instance is shared.
        return new MusicEnsembleServiceServiceInfo();
    }
}
