/*
 * Binds the getTrackAndQueueMetadata request and response types to a CoralCall. The caller passes
 * the endpoint URL, the request and an interceptor. The class answers the base type's questions
 * about which API it targets and which class the response has.
 */
package com.amazon.musicplayqueueservice.model.client.external.voiceenabled;

import com.amazon.hermes.ApiInfo;
import com.amazon.hermes.CoralCall;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataRequest;
import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataResponse;

import java.net.URL;

/**
 * GetTrackAndQueueMetadata call.
 */
public class GetTrackAndQueueMetadataCall extends CoralCall<GetTrackAndQueueMetadataRequest, GetTrackAndQueueMetadataResponse> {
    /**
     * Forwards to the four-argument constructor with false, so this form never requests a
     * streaming response.
     */
    public GetTrackAndQueueMetadataCall(final URL url,
                           final GetTrackAndQueueMetadataRequest request,
                           final RequestInterceptor requestInterceptor) {
        this(url, request, requestInterceptor, false);
    }

    public GetTrackAndQueueMetadataCall(final URL url,
                           final GetTrackAndQueueMetadataRequest request,
                           final RequestInterceptor requestInterceptor,
                           final boolean isStreamingResponse) {
        super(url, request, requestInterceptor, isStreamingResponse);
    }

    /**
     * Builds a new GetTrackAndQueueMetadataApiInfo on every call, so the API name reported is
     * "getTrackAndQueueMetadata" each time.
     */
    @Override
    public ApiInfo getApiInfo() {
        return new GetTrackAndQueueMetadataApiInfo();
    }

    /**
     * The generic return type ties this literal to the response type argument in the extends
     * clause, so the two are changed together.
     */
    @Override
    public Class<GetTrackAndQueueMetadataResponse> getResponseType() {
        return GetTrackAndQueueMetadataResponse.class;
    }
}
