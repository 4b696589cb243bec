package com.amazon.hermes;

/**
 * Interface providing runtime information for a service
 */
public interface ServiceInfo {

    String getServicePackage();
    String getServiceName();

}
