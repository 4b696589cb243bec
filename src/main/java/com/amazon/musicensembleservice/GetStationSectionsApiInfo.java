/*
 * Names the operation getStationSections with an empty version string and ties it to a fresh
 * MusicEnsembleService service info on each call.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

/** Metadata and settings for the getStationSections request. */
public class GetStationSectionsApiInfo implements ApiInfo {
  public String getApiName() {
    return "getStationSections";
  }

  public String getApiVersion() {
    return "";
  }

  public ServiceInfo getServiceInfo() {
    return new MusicEnsembleServiceServiceInfo();
  }
}
