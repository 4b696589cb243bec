/*
 * Builds the POST request for live playback resources from a PRSV2ResourceRequest. The title,
 * video material type and consumption type go into the query string, and the resource params are
 * serialized into a JSON body. The request's forValidation flag picks between the
 * GetLivePlaybackResources path and its ForCaching variant. Priority is always critical, and a
 * LivePlaybackResourceResponseParser created for the same title reads the reply. Build or JSON
 * failures are rethrown as IllegalStateException.
 */
package com.amazon.avod.prs;

import com.amazon.avod.http.PlaybackHttpRequestBuilder;
import com.amazon.avod.http.RequestBuildException;
import com.amazon.avod.http.RequestPriority;
import com.amazon.avod.playbackresourcev2.LivePlaybackResourceResponseParser;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.bolthttp.Request;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import okhttp3.MediaType;

/**
 * Provides HTTP requests to call {@code GetLivePlaybackResources} with parameters taken from PRSV2ResourceRequest.
 * This class goes beyond simple HTTP request generation and assigns an appropriate parser and picks the
 * endpoint depending on whether the request is for validation or for caching.
 */
public class GetPlaybackResourcesV2PlayerRequest implements GetPlaybackResourcesV2RequestProvider {

    @Override
    public Request<PlaybackResourcesV2Wrapper> buildRequest(final PRSV2ResourceRequest prsv2ResourceRequest) {
        Preconditions.checkNotNull(prsv2ResourceRequest, "prsv2ResourceRequest");
        // The consumption type is written with toString() while the material type uses getValue(),
        // so the query value is whatever that type's toString returns.
        final ImmutableMap.Builder<String, String> queryStringBuilder =
                ImmutableMap.<String, String>builder()
                        .put("titleId", prsv2ResourceRequest.getTitleId())
                        .put("videoMaterialType", prsv2ResourceRequest.getVideoMaterialType().getValue())
                        .put("consumptionType", prsv2ResourceRequest.getConsumptionType().toString());

        try {
            final PlaybackHttpRequestBuilder<PlaybackResourcesV2Wrapper> requestBuilder =
                    PlaybackHttpRequestBuilder.<PlaybackResourcesV2Wrapper>newBuilder()
                            .setUrlPath(prsv2ResourceRequest.isForValidation()
                                    ? "/playback/prs/GetLivePlaybackResources"
                                    : "/playback/prs/GetLivePlaybackResourcesForCaching")
                            .setUrlParamMap(queryStringBuilder.build())
                            .setRequestPriority(RequestPriority.CRITICAL)
                            .setResponseParser(new LivePlaybackResourceResponseParser(
                                    prsv2ResourceRequest.getTitleId()));

            requestBuilder.setHttpMethod(Request.HttpMethod.POST);
            // The params are serialized again here. The request's constructor falls back to
            // toString() when serialization fails, but a JsonProcessingException here ends the
            // build through the catch below.
            requestBuilder.setBody(Request.Body.create(MediaType.parse("application/json"),
                     ResourceParamsUtils.formatParamsToJsonString(prsv2ResourceRequest.getResourceParams())));

            // Credentials come from the session context held by the request object.
            requestBuilder.setAuthentication(prsv2ResourceRequest.getSessionContext());

            return requestBuilder.build();
        } catch (final RequestBuildException | JsonProcessingException e) {
            throw new IllegalStateException("Unable to generate a request", e);
        }
    }
}
