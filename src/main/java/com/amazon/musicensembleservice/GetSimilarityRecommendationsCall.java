/*
 * Binds the GetSimilarityRecommendations request and response model types to the generic
 * CoralCall, supplying the response class and the API description that it asks for.
 */
package com.amazon.musicensembleservice;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.storeservice.model.GetSimilarityRecommendationsRequest;
import com.amazon.music.storeservice.model.GetSimilarityRecommendationsResponse;

import java.net.URL;

/**
 * Handler object for GetSimilarityRecommendations() Coral API
 */
public class GetSimilarityRecommendationsCall extends CoralCall<GetSimilarityRecommendationsRequest, GetSimilarityRecommendationsResponse> {
    public GetSimilarityRecommendationsCall(URL contextPath, GetSimilarityRecommendationsRequest modelType, RequestInterceptor mapperCoreInterceptor) {
        // Delegates with calledFromOperations set to false.
        this(contextPath, modelType, mapperCoreInterceptor, false);
    }

    public GetSimilarityRecommendationsCall(URL contextPath, GetSimilarityRecommendationsRequest modelType, RequestInterceptor mapperCoreInterceptor, boolean calledFromOperations) {
        super(contextPath, modelType, mapperCoreInterceptor, calledFromOperations);
    }

    @Override
    public Class<GetSimilarityRecommendationsResponse> getResponseType() {
        // Returns the Class object for the response type, which the generic parameter alone cannot
        // provide at runtime because type arguments are erased.
        return GetSimilarityRecommendationsResponse.class;
    }

    @Override
    public ApiInfo getApiInfo() {
        // A new stateless ApiInfo is built on each call.
        return new GetSimilarityRecommendationsApiInfo();
    }
}
