package com.amazon.avod.prs;

import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.bolthttp.Request;

import javax.annotation.Nonnull;

/**
 * Creates a Bolt {@link Request} with the appropriate resource URL.
 */
public abstract class GetDrmLicenseResourcesRequestProvider {

    /**
     * Builds the Request for PRSv2 API with the given {@link PrsV2DrmLicenseRequest}
     */
    abstract Request<PlaybackResourcesV2Wrapper> buildRequest(@Nonnull final PrsV2DrmLicenseRequest prsv2DrmLicenseRequest);
}
