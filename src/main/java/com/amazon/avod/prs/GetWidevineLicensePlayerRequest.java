/*
 * Builds the POST request for a Widevine DRM license from any PrsV2DrmLicenseRequest. The title id
 * is the only query parameter, and the request's params are serialized to a JSON body.
 * Authentication comes from its session context, and a DrmLicenseResponseParser for the title
 * reads the reply. Priority is always critical, and build or JSON failures are rethrown as
 * IllegalStateException.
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

import okhttp3.MediaType;

/**
 * Provides HTTP requests to call {@code GetWidevineLicense} with parameters taken from
 * a {@link PrsV2DrmLicenseRequest}.
 */
public class GetWidevineLicensePlayerRequest extends GetDrmLicenseResourcesRequestProvider {

    @Override
    public Request<PlaybackResourcesV2Wrapper> buildRequest(final PrsV2DrmLicenseRequest prsv2DrmLicenseRequest) {
        // Only the request object is checked here; if its title id was never set,
        // ImmutableMap.Builder.put throws NullPointerException on the next statement.
        Preconditions.checkNotNull(prsv2DrmLicenseRequest, "prsv2DrmLicenseRequest");
        final ImmutableMap.Builder<String, String> queryStringBuilder =
                ImmutableMap.<String, String>builder()
                        .put("titleId", prsv2DrmLicenseRequest.getTitleId());

        try {
            // The whole request is configured in one chain, so the method and the JSON body are
            // always set together, unlike the GET-or-POST choice in the catalog request.
            return PlaybackHttpRequestBuilder.<PlaybackResourcesV2Wrapper>newBuilder()
                    .setUrlPath("playback/drm/GetWidevineLicense")
                    .setRequestPriority(RequestPriority.CRITICAL)
                    .setResponseParser(new DrmLicenseResponseParser(prsv2DrmLicenseRequest.getTitleId()))
                    .setUrlParamMap(queryStringBuilder.build())
                    .setHttpMethod(Request.HttpMethod.POST)
                    .setBody(Request.Body.create(MediaType.parse("application/json"),
                            ResourceParamsUtils.formatParamsToJsonString(prsv2DrmLicenseRequest.getParams())))
                    .setAuthentication(prsv2DrmLicenseRequest.getSessionContext())
                    .build();
        } catch (final RequestBuildException | JsonProcessingException e) {
            // The message names the license type so that this failure can be told apart from the
            // playback-resource builders' identical wrapping.
            throw new IllegalStateException("Unable to generate a Widevine license request", e);
        }
    }
}
