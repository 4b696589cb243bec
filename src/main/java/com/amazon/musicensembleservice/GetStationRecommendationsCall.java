/*
 * Binds the getStationRecommendations operation to the generic CoralCall machinery, pairing a
 * request and response type from the store-service model package with the metadata in
 * GetStationRecommendationsApiInfo.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.storeservice.model.GetStationRecommendationsRequest;
import com.amazon.music.storeservice.model.GetStationRecommendationsResponse;

import java.net.URL;

public class GetStationRecommendationsCall extends CoralCall<GetStationRecommendationsRequest, GetStationRecommendationsResponse> {
  public GetStationRecommendationsCall(URL endpoint, GetStationRecommendationsRequest request,
                                       RequestInterceptor requestInterceptor) {
    // The three-argument form passes false for startServiceCallImmediately, leaving the choice of
    // when to start to the superclass.
    this(endpoint, request, requestInterceptor, false);
  }

  public GetStationRecommendationsCall(URL endpoint,
                                       GetStationRecommendationsRequest request,
                                       RequestInterceptor requestInterceptor,
                                       boolean startServiceCallImmediately) {
    super(endpoint, request, requestInterceptor, startServiceCallImmediately);
  }

  @Override
  public ApiInfo getApiInfo() {
    return new GetStationRecommendationsApiInfo();
  }

  /**
   * Tells the superclass which class the response belongs to.
   */
  @Override
  public Class<GetStationRecommendationsResponse> getResponseType() {
    return GetStationRecommendationsResponse.class;
  }
}
