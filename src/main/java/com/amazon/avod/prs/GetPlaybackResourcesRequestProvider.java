package com.amazon.avod.prs;

import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.ResourceUsage;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.bolthttp.Request;
import com.google.common.base.Joiner;

import java.util.Map;
import java.util.Set;

/**
 * A strategy for calling GetPlaybackResources.
 */
public interface GetPlaybackResourcesRequestProvider {

    /**
     * The only requirement is that we produce {@link Request} objects for the
     * GetPlaybackResources endpoint.  Implementations are free to consume their
     * arguments in any sort of sensible manner.
     */
    Request<PlaybackResourcesWrapper> buildRequest(
                            String titleId,
                            VideoMaterialType videoMaterialType,
                            ConsumptionType consumptionType,
                            ResourceUsage resourceUsage,
                            Set<Resource> desiredResources,
                            AdditionalParams additionalParams,
                            Map<String, String> sessionContext);

    /**
     * Joins resources with commas and drops null elements, so a set of A, null, B becomes "A,B"
     * and an empty set becomes "".
     */
    public static final Joiner JOINER = Joiner.on(",").skipNulls();
}
