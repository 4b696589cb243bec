/*
 * Names the lookup API and ties it to a new MusicEnsembleServiceServiceInfo on each call, for use
 * by LookupCall.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class LookupApiInfo implements ApiInfo {
    @Override
    public String getApiName() {
        return "lookup";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public ServiceInfo getServiceInfo() {
        return new MusicEnsembleServiceServiceInfo();
    }
}
