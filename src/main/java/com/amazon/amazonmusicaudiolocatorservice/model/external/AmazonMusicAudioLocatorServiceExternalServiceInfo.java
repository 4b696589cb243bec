/*
 * Fixed service identity, a service name and a model package string, which the API descriptors in
 * this package return through getServiceInfo.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.external;

import com.amazon.hermes.ServiceInfo;

public class AmazonMusicAudioLocatorServiceExternalServiceInfo implements ServiceInfo {

    @Override
    public String getServiceName() {
        return "AmazonMusicAudioLocatorServiceExternal";
    }

    @Override
    public String getServicePackage() {
        return "com.amazon.amazonmusicaudiolocatorservice.model";
    }
}
