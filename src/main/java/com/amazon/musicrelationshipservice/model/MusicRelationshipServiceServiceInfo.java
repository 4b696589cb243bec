/*
 * Supplies fixed service metadata, the model package name and the service name, as constant
 * strings on every call.
 */
package com.amazon.musicrelationshipservice.model;

import com.amazon.hermes.ServiceInfo;

public class MusicRelationshipServiceServiceInfo implements ServiceInfo {
    @Override
    public String getServicePackage() {
        return "com.amazon.musicrelationshipservice.model";
    }

    @Override
    public String getServiceName() {
        return "MusicRelationshipService";
    }
}
