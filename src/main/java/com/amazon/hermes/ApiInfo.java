package com.amazon.hermes;

/**
 * Information about a Coral api
 */
public interface ApiInfo {
    /**
     * Get the name of the Api.
     *
     * @return The name of the Api.
     */
    String getApiName();

    /**
     * Get the version of the Api.
     *
     * @return The version of the Api.
     */
    String getApiVersion();

    /**
     * Get the ServiceInfo of the Api.
     *
     * @return The ServiceInfo of the Api.
     */
    ServiceInfo getServiceInfo();
}
