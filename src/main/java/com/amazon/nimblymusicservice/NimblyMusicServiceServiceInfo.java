/*
 * Reports the service name and the Java package of its types through the ServiceInfo interface.
 */
package com.amazon.nimblymusicservice;

import com.amazon.hermes.ServiceInfo;

public class NimblyMusicServiceServiceInfo implements ServiceInfo {
    @Override
    public String getServiceName() {
        return "NimblyMusicService";
    }

    @Override
    public String getServicePackage() {
        return "com.amazon.nimblymusicservice";
    }
}
