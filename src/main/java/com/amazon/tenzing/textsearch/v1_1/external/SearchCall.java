/*
 * Pairs a SearchRequest with the search operation at a given service URL. It gives the CoralCall
 * base the operation description and the response class to decode into.
 */
package com.amazon.tenzing.textsearch.v1_1.external;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.tenzing.textsearch.v1_1.SearchRequest;
import com.amazon.tenzing.textsearch.v1_1.SearchResponse;

import java.net.URL;

public class SearchCall extends CoralCall<SearchRequest, SearchResponse> {
  /**
   * Passes binaryProtocol as false when the caller does not choose.
   */
  public SearchCall(URL serviceUrl, SearchRequest request, RequestInterceptor interceptor) {
    this(serviceUrl, request, interceptor, false);
  }

  public SearchCall(URL serviceUrl, SearchRequest request, RequestInterceptor interceptor,
      boolean binaryProtocol) {
    super(serviceUrl, request, interceptor, binaryProtocol);
  }

  @Override
  public ApiInfo getApiInfo() {
    return new SearchApiInfo();
  }

  @Override
  public Class<SearchResponse> getResponseType() {
    return SearchResponse.class;
  }
}
