/*
 * Binds an InstantSearchRequest to the instantSearch operation at a given service URL. It supplies
 * the operation description and the response class that the CoralCall base requires; no sending
 * logic lives here.
 */
package com.amazon.tenzing.textsearch.v1_1.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.tenzing.textsearch.v1_1.InstantSearchRequest;
import com.amazon.tenzing.textsearch.v1_1.InstantSearchResponse;

import java.net.URL;

public class InstantSearchCall extends CoralCall<InstantSearchRequest, InstantSearchResponse> {
  /**
   * The three-argument form passes binaryProtocol as false.
   */
  public InstantSearchCall(URL serviceUrl, InstantSearchRequest request, RequestInterceptor interceptor) {
    this(serviceUrl, request, interceptor, false);
  }

  public InstantSearchCall(URL serviceUrl, InstantSearchRequest request, RequestInterceptor interceptor,
      boolean binaryProtocol) {
    super(serviceUrl, request, interceptor, binaryProtocol);
  }

  @Override
  public ApiInfo getApiInfo() {
    // A fresh description object is returned on each call.
    return new InstantSearchApiInfo();
  }

  @Override
  public Class<InstantSearchResponse> getResponseType() {
    return InstantSearchResponse.class;
  }
}
