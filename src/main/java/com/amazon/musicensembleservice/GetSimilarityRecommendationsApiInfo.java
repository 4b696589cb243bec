/*
 * Describes the getSimilarityRecommendations operation with a fixed API name, an empty version
 * string and a new MusicEnsembleServiceServiceInfo on each call.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetSimilarityRecommendationsApiInfo implements ApiInfo {
    @Override
    public String getApiName() {
        return "getSimilarityRecommendations";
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
