/*
 * Maps service stages to explore API base URLs, filled once when the class loads.
 */
package com.amazon.music.explore;

import com.amazon.music.skyfire.ui.skyfire.ServiceStage;

import java.util.HashMap;
import java.util.Map;

public class ExploreEndpointFactory {

    private static Map<ServiceStage, String> endpoints = new HashMap<>();

    static {
        endpoints.put(ServiceStage.LOCAL, "http://10.0.2.2:8080/api");
        endpoints.put(ServiceStage.DEV, "https://dev.service.example/api");
        endpoints.put(ServiceStage.QA, "https://qa.service.example/api");
        // The explore.endpoint system property, read only at class load, replaces the production
        // URL.
        endpoints.put(ServiceStage.PROD, System.getProperty("explore.endpoint", "https://prod.service.example/api"));
    }

    /**
     * A stage with no entry, or null, yields null.
     */
    public static String getExploreEndpoint(ServiceStage stage) {
        return endpoints.get(stage);
    }
}
