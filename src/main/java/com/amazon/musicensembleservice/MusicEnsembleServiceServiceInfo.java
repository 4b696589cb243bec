/*
 * Supplies the service name and Java package that the lookup and page API descriptions both
 * return.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ServiceInfo;

public class MusicEnsembleServiceServiceInfo implements ServiceInfo {
    @Override
    public String getServiceName() {
        return "MusicEnsembleService";
    }

    @Override
    public String getServicePackage() {
        return "com.amazon.musicensembleservice";
    }
}
