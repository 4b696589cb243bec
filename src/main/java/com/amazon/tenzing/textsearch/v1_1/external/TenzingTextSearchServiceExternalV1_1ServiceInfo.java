/*
 * Names the external text-search service and the package of its model types, returned by the
 * search, suggest and instantSearch descriptions.
 */
package com.amazon.tenzing.textsearch.v1_1.external;

import com.amazon.hermes.ServiceInfo;

public class TenzingTextSearchServiceExternalV1_1ServiceInfo implements ServiceInfo {
  @Override
  public String getServiceName() {
    return "TenzingTextSearchServiceExternalV1_1";
  }

  @Override
  public String getServicePackage() {
    return "com.amazon.tenzing.textsearch.v1_1";
  }
}
