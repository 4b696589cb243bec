/*
 * Ties GetSongRecommendationsRequest and GetSongRecommendationsResponse to a CoralCall aimed at a
 * given endpoint URL with a request interceptor. The three-argument constructor passes restamp as
 * false. getApiInfo supplies a new operation descriptor per call, and getResponseType names the
 * response class.
 */
package com.amazon.musicplaylist.model;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;

import java.net.URL;

public class GetSongRecommendationsCall extends CoralCall<GetSongRecommendationsRequest, GetSongRecommendationsResponse> {
    public GetSongRecommendationsCall(URL endpoint, GetSongRecommendationsRequest request, RequestInterceptor requestInterceptor) {
        this(endpoint, request, requestInterceptor, false);
    }

    /**
     * restamp is passed unchanged to CoralCall, which decides what it does.
     */
    public GetSongRecommendationsCall(URL endpoint, GetSongRecommendationsRequest request, RequestInterceptor requestInterceptor, boolean restamp) {
        super(endpoint, request, requestInterceptor, restamp);
    }

    public ApiInfo getApiInfo() {
        return new com.amazon.musicplaylist.model.GetSongRecommendationsApiInfo();
    }

    public Class<GetSongRecommendationsResponse> getResponseType() {
        return GetSongRecommendationsResponse.class;
    }
}
