/*
 * Supplies the getTopMusicEntities operation name, an empty version string and a fresh
 * MusicEnsembleService service info on every call.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class GetTopMusicEntitiesApiInfo implements ApiInfo {
  public String getApiName() {
    return "getTopMusicEntities";
  }
  public String getApiVersion() {
    return "";
  }
  public ServiceInfo getServiceInfo() {
    return new MusicEnsembleServiceServiceInfo();
  }
}
