/*
 * Pairs a SuggestRequest with the suggest operation at a given service URL. It supplies the
 * CoralCall base with the operation description and the response class for decoding.
 */
package com.amazon.tenzing.textsearch.v1_1.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.tenzing.textsearch.v1_1.SuggestRequest;
import com.amazon.tenzing.textsearch.v1_1.SuggestResponse;

import java.net.URL;

public class SuggestCall extends CoralCall<SuggestRequest, SuggestResponse> {
  /**
   * When binaryProtocol is not given, it is passed as false.
   */
  public SuggestCall(URL serviceUrl, SuggestRequest request, RequestInterceptor interceptor) {
    this(serviceUrl, request, interceptor, false);
  }

  public SuggestCall(URL serviceUrl, SuggestRequest request, RequestInterceptor interceptor,
      boolean binaryProtocol) {
    super(serviceUrl, request, interceptor, binaryProtocol);
  }

  @Override
  public ApiInfo getApiInfo() {
    return new SuggestApiInfo();
  }

  @Override
  public Class<SuggestResponse> getResponseType() {
    return SuggestResponse.class;
  }
}
