package com.amazon.stratus.external;

import com.amazon.hermes.ServiceInfo;

/**
 * ServiceInfo for the StratusServiceExternal service.
 */
public class StratusServiceExternalServiceInfo
    implements ServiceInfo
{


    /**
     * Returns the name of the service.
     */
    @Override
    public String getServiceName() {
        // Shared by every ApiInfo in this package; the service name and package are the two parts
        // that identify the target service.
        return "StratusServiceExternal";
    }

    /**
     * Returns the package name of the service.
     */
    @Override
    public String getServicePackage() {
        return "com.amazon.stratus";
    }

}
