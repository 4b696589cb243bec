/*
 * Builds the HTTP request for the catalog GetPlaybackResources call from a title, its material,
 * consumption and usage types, the wanted resources, extra parameters and a session context. The
 * fixed values become query-string entries, and extra query-string parameters are merged into the
 * same map. Extra post-body parameters, when present, switch the method from GET to POST with a
 * form body. The request is marked critical only for immediate consumption, and it gets a
 * PlaybackResourceResponseParser, which names a saved response after the title. A failure inside
 * the request builder is rethrown as an IllegalStateException, not a checked exception.
 */
package com.amazon.avod.prs;

import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.ResourceUsage;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.http.PlaybackHttpRequestBuilder;
import com.amazon.avod.http.RequestBuildException;
import com.amazon.avod.http.RequestPriority;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.bolthttp.Request;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Set;

/**
 * Provides HTTP requests to call {@code GetPlaybackResources}.  This class goes beyond simple
 * HTTP request generation and assigns an appropriate parser and a persistence filename.
 */
public class GetPlaybackResourcesPlayerRequest implements GetPlaybackResourcesRequestProvider {

    @Override
    public Request<PlaybackResourcesWrapper> buildRequest(
            final String titleId,
            final VideoMaterialType videoMaterialType,
            final ConsumptionType consumptionType,
            final ResourceUsage resourceUsage,
            final Set<Resource> desiredResources,
            final AdditionalParams additionalParams,
            final Map<String, String> sessionContext)
    {
        // All seven arguments must be non-null; a null fails here with a NullPointerException
        // naming the argument, before any map is built.
        Preconditions.checkNotNull(titleId, "titleId");
        Preconditions.checkNotNull(videoMaterialType, "videoMaterialType");
        Preconditions.checkNotNull(consumptionType, "consumptionType");
        Preconditions.checkNotNull(resourceUsage, "resourceUsage");
        Preconditions.checkNotNull(desiredResources, "desiredResources");
        Preconditions.checkNotNull(additionalParams, "additionalParams");
        Preconditions.checkNotNull(sessionContext, "sessionContext");

        // desiredResources is joined with commas by the interface's JOINER, skipping nulls: a set
        // holding resources A and B becomes "A,B" in the set's iteration order, and an empty set
        // gives an empty string.
        final ImmutableMap.Builder<String, String> queryStringBuilder =
                ImmutableMap.<String, String>builder()
                        .put("titleId", titleId)
                        .put("videoMaterialType", videoMaterialType.getValue())
                        .put("consumptionType", consumptionType.getValue())
                        .put("resourceUsage", resourceUsage.getValue())
                        .put("desiredResources", JOINER.join(desiredResources));

        final ImmutableMap.Builder<String, String> postBodyBuilder = ImmutableMap.builder();
        if (additionalParams.hasPostBodyParams()) {
            postBodyBuilder.putAll(additionalParams.getPostBodyParams());
        }

        if (additionalParams.hasQueryStringParams()) {
            // ImmutableMap.Builder rejects duplicate keys when build() runs, so an extra query
            // parameter reusing one of the five fixed keys, such as "titleId", makes
            // setUrlParamMap's argument throw IllegalArgumentException, which the catch below does
            // not handle.
            queryStringBuilder.putAll(additionalParams.getQueryStringParams());
        }

        try {
            final PlaybackHttpRequestBuilder<PlaybackResourcesWrapper> requestBuilder =
                    PlaybackHttpRequestBuilder.<PlaybackResourcesWrapper>newBuilder()
                            .setUrlPath("/cdp/catalog/GetPlaybackResources")
                            .setUrlParamMap(queryStringBuilder.build())
                            .setRequestPriority(
                                    resourceUsage == ResourceUsage.ImmediateConsumption
                                            ? RequestPriority.CRITICAL
                                            : RequestPriority.BACKGROUND)
                            .setResponseParser(new PlaybackResourceResponseParser());

            // The post-body check is repeated so that the method matches the body: with post-body
            // params the request is a POST with a form-encoded body; otherwise it is a GET and the
            // empty body map above goes unused.
            if (additionalParams.hasPostBodyParams()) {
                requestBuilder.setHttpMethod(Request.HttpMethod.POST);
                requestBuilder.setBody(Request.Body.createFormBody(postBodyBuilder.build()));
            } else {
                requestBuilder.setHttpMethod(Request.HttpMethod.GET);
            }

            // Credentials for the call come from the caller's session context map.
            requestBuilder.setAuthentication(sessionContext);

            return requestBuilder.build();
        } catch (final RequestBuildException e) {
            // Wrapping the checked RequestBuildException in an unchecked exception lets the
            // interface method keep its signature without a throws clause.
            throw new IllegalStateException("Unable to generate a request", e);
        }
    }
}
