/*
 * Describes the browseHierarchyV2 API for the hermes client, returning its name, a version string
 * and a newly created MusicEnsembleServiceServiceInfo on each call.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class BrowseHierarchyV2ApiInfo implements ApiInfo {

    public String getApiName() {
        return "browseHierarchyV2";
    }

    public String getApiVersion() {
        return "";
    }

    public ServiceInfo getServiceInfo() {
        return new MusicEnsembleServiceServiceInfo();
    }
}
