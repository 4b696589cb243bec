package com.amazon.avod.prs;

import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.bolthttp.Request;

/**
 * Interface for generating request for PRSV2 resources.
 */
public interface GetPlaybackResourcesV2RequestProvider {
    /**
     * The only requirement is that we produce {@link Request} objects for the
     * GetPlaybackResources endpoint.  Implementations are free to consume their
     * arguments in any sort of sensible manner.
     *
     * @param prsv2ResourceRequest the PRS request spec
     */
    Request<PlaybackResourcesV2Wrapper> buildRequest(PRSV2ResourceRequest prsv2ResourceRequest);
}
