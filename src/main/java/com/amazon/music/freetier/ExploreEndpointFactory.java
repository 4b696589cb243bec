/*
 * Maps each service stage to the base URL of the explore API, filled once when the class loads and
 * read through one static lookup.
 */
package com.amazon.music.freetier;

import com.amazon.music.skyfire.ui.skyfire.ServiceStage;

import java.util.HashMap;
import java.util.Map;

public class ExploreEndpointFactory {

    private static Map<ServiceStage, String> endpoints;

    static {
        endpoints = new HashMap<>();

        // Android emulator machine mapping.
        endpoints.put(ServiceStage.LOCAL, "http://10.0.2.2:8080/api");
        endpoints.put(ServiceStage.DEV, "https://dev-na.explore.skill.music.example/api");
        endpoints.put(ServiceStage.QA, "https://qa-na.explore.skill.music.example/api");
        endpoints.put(ServiceStage.PROD, "https://na.explore.skill.music.example/api");
    }

    /**
     * A stage with no entry, or a null stage, gives null, so callers must handle a missing
     * endpoint.
     */
    public static String getExploreEndpoint(ServiceStage device) {
        return endpoints.get(device);
    }
}
