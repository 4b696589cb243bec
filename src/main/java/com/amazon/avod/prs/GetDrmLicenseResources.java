/*
 * Sends one DRM license request synchronously and returns its parsed result; the provider that is
 * supplied decides the request's shape. The optional listener on the license request hears of
 * success or failure before the method returns or throws.
 */
package com.amazon.avod.prs;

import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.bolthttp.BoltException;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Request that fetches DRM specific resources depending on the configuration of the passed
 * get drm license resources request provider
 */
public class GetDrmLicenseResources {
    private final ServiceClient mServiceClient;
    private final GetDrmLicenseResourcesRequestProvider mRequestProvider;

    /**
     * Uses the shared ServiceClient singleton.
     */
    GetDrmLicenseResources(@Nonnull final GetDrmLicenseResourcesRequestProvider requestProvider) {
        this(requestProvider, ServiceClient.getInstance());
    }

    GetDrmLicenseResources(@Nonnull final GetDrmLicenseResourcesRequestProvider requestProvider,
                           @Nonnull final ServiceClient serviceClient) {
        mRequestProvider = Preconditions.checkNotNull(requestProvider, "getDrmLicenseResourcesRequestProvider");
        mServiceClient = Preconditions.checkNotNull(serviceClient, "serviceClient");
    }

    /**
     * Fetches {@link PlaybackResourcesV2Wrapper} that returns specific drm response resource object
     * depending on the {@link GetDrmLicenseResourcesRequestProvider} config.
     */
    public PlaybackResourcesV2Wrapper get(@Nonnull final PrsV2DrmLicenseRequest prsV2DrmLicenseRequest)
            throws BoltException {
        // Fails fast on a null request, before the provider or the network is touched.
        Preconditions.checkNotNull(prsV2DrmLicenseRequest, "prsv2ResourceRequest");

        final Request<PlaybackResourcesV2Wrapper> drmLicenseRequest =
                mRequestProvider.buildRequest(prsV2DrmLicenseRequest);
        // Blocks until the call finishes; a failure is carried in the response rather than thrown.
        final Response<PlaybackResourcesV2Wrapper> resourceResponse = mServiceClient.executeSync(drmLicenseRequest);

        // The listener may be null, and in that case both notifications are skipped.
        final PlaybackResourcesResponseListener responseListener = prsV2DrmLicenseRequest.getResponseListener();
        if (resourceResponse.hasException()) {
            if (responseListener != null) {
                responseListener.onHTTPFailure(drmLicenseRequest, resourceResponse.getException(),
                        resourceResponse.getDownloadStatistics());
            }
            // The failure reaches the listener first and the BoltException is thrown after it, so
            // a listener sees every failure the caller sees.
            throw resourceResponse.getException();
        }

        // The success callback receives the whole response and its download statistics before the
        // value is returned.
        if (responseListener != null) {
            responseListener.onHTTPSuccess(drmLicenseRequest, resourceResponse,
                    resourceResponse.getDownloadStatistics());
        }

        return resourceResponse.getValue();
    }
}
