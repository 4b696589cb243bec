/*
 * Wraps one getTopMusicEntities exchange in the CoralCall superclass, pairing
 * GetTopMusicEntitiesRequest with GetTopMusicEntitiesResponse and pointing the superclass at
 * GetTopMusicEntitiesApiInfo for operation metadata.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class GetTopMusicEntitiesCall extends CoralCall<GetTopMusicEntitiesRequest, GetTopMusicEntitiesResponse> {
  public GetTopMusicEntitiesCall(URL endpoint, GetTopMusicEntitiesRequest getTopMusicEntitiesRequest, RequestInterceptor requestInterceptor) {
    // Defaults startServiceCallImmediately to false; the four-argument form lets the caller
    // choose.
    this(endpoint, getTopMusicEntitiesRequest, requestInterceptor, false);
  }
  public GetTopMusicEntitiesCall(URL endpoint, GetTopMusicEntitiesRequest getTopMusicEntitiesRequest, RequestInterceptor requestInterceptor, boolean startServiceCallImmediately) {
    super(endpoint, getTopMusicEntitiesRequest, requestInterceptor, startServiceCallImmediately);
  }
  public ApiInfo getApiInfo() {
    return new GetTopMusicEntitiesApiInfo();
  }
  public Class<GetTopMusicEntitiesResponse> getResponseType() {
    return GetTopMusicEntitiesResponse.class;
  }
}
