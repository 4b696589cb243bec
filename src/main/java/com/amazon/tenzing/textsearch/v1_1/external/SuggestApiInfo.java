/*
 * Describes the suggest operation, naming it and linking it to the shared text-search service
 * description.
 */
package com.amazon.tenzing.textsearch.v1_1.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.ServiceInfo;

public class SuggestApiInfo implements ApiInfo {
  @Override
  public String getApiName() {
    return "suggest";
  }

  @Override
  public String getApiVersion() {
    return "";
  }

  @Override
  public ServiceInfo getServiceInfo() {
    return new TenzingTextSearchServiceExternalV1_1ServiceInfo();
  }
}
