/*
 * Describes the AddEdges operation to the call machinery: its API name, a version string, and a
 * service info object newly created on each call.
 */
package com.amazon.musicrelationshipservice.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * API info for the AddEdges request
 */
public class AddEdgesApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "AddEdges";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return new MusicRelationshipServiceServiceInfo();
    }
}
