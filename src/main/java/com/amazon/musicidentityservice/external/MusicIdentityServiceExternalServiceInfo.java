/*
 * Names the external music identity service and its Java package for hermes.
 */
package com.amazon.musicidentityservice.external;

import com.amazon.hermes.ServiceInfo;

public class MusicIdentityServiceExternalServiceInfo implements ServiceInfo {

    @Override
    public String getServiceName() {
        return "MusicIdentityServiceExternal";
    }

    @Override
    public String getServicePackage() {
        return "com.amazon.musicidentityservice";
    }
}
