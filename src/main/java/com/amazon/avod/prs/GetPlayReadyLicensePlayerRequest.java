/*
 * Builds the POST request for a PlayReady license. The title id is sent as a URL parameter, the
 * request's params are sent as a JSON body, and a DrmLicenseResponseParser for that title parses
 * the response. The request is marked critical and authenticated with the request's session
 * context.
 */
package com.amazon.avod.prs;

import com.amazon.avod.http.PlaybackHttpRequestBuilder;
import com.amazon.avod.http.RequestBuildException;
import com.amazon.avod.http.RequestPriority;
import com.amazon.avod.playbackresourcev2.DrmLicenseResponseParser;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.bolthttp.Request;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import javax.annotation.Nonnull;

import okhttp3.MediaType;

public class GetPlayReadyLicensePlayerRequest extends GetDrmLicenseResourcesRequestProvider {

    @Override
    public Request<PlaybackResourcesV2Wrapper> buildRequest(@Nonnull final PrsV2DrmLicenseRequest prsv2DrmLicenseRequest) {
        Preconditions.checkNotNull(prsv2DrmLicenseRequest, "prsv2DrmLicenseRequest");

        // ImmutableMap.Builder rejects null values, so a null title id fails here with a
        // NullPointerException.
        final ImmutableMap.Builder<String, String> urlParamMapBuilder = ImmutableMap.builder();
        urlParamMapBuilder.put("titleId", prsv2DrmLicenseRequest.getTitleId());

        try {
            return PlaybackHttpRequestBuilder.<PlaybackResourcesV2Wrapper>newBuilder()
                    .setUrlPath("playback/drm/GetPlayReadyLicense")
                    .setRequestPriority(RequestPriority.CRITICAL)
                    .setResponseParser(new DrmLicenseResponseParser(prsv2DrmLicenseRequest.getTitleId()))
                    .setUrlParamMap(urlParamMapBuilder.build())
                    .setHttpMethod(Request.HttpMethod.POST)
                    .setBody(Request.Body.create(MediaType.parse("application/json"), ResourceParamsUtils.formatParamsToJsonString(prsv2DrmLicenseRequest.getParams())))
                    .setAuthentication(prsv2DrmLicenseRequest.getSessionContext())
                    .build();
        } catch (final RequestBuildException | JsonProcessingException e) {
            // Build errors and JSON errors are both wrapped in an unchecked exception that keeps
            // the cause, because the overridden method declares no checked exception.
            throw new IllegalStateException("Unable to generate a PlayReady license request", e);
        }
    }
}
