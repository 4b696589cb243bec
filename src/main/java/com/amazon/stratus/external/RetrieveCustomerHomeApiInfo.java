package com.amazon.stratus.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/**
 * ApiInfo class for the retrieveCustomerHome API.
 */
public class RetrieveCustomerHomeApiInfo
    implements ApiInfo
{


    /**
     * Returns the name of the API that is to be called.
     */
    @Override
    public String getApiName() {
        // Must match the server's operation name exactly, including its case.
        return "retrieveCustomerHome";
    }

    /**
     * Returns the version of the API that is to be called.
     */
    @Override
    public String getApiVersion() {
        // An empty version string is returned for this API.
        return "";
    }

    /**
     * Returns the ServiceInfo for the service containing this API.
     */
    @Override
    public ServiceInfo getServiceInfo() {
        // A new ServiceInfo is returned on each call.
        return new com.amazon.stratus.external.StratusServiceExternalServiceInfo();
    }

}
