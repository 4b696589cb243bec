/*
 * Describes the RemoveEdges API by its name, an empty version string, and a service-info object
 * created anew on each getServiceInfo call.
 */
package com.amazon.musicrelationshipservice.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class RemoveEdgesApiInfo implements ApiInfo {

    @Override
    public String getApiName() {
        return "RemoveEdges";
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
