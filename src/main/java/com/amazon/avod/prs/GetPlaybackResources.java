/*
 * Declares synchronous fetching of the playback resources for one title, from its material type,
 * consumption type, resource usage, wanted resources and session context. It returns a
 * PlaybackResourcesWrapper or throws BoltException. A second form leaves out the additional
 * params, and the network implementation fills them with NoAdditionalParams.
 */
package com.amazon.avod.prs;

import com.amazon.atvplaybackdevice.types.ConsumptionType;
import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.ResourceUsage;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.amazon.bolthttp.BoltException;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface GetPlaybackResources {

    /**
     * Performs a synchronous request to fetch all desired resources for video.
     */
    PlaybackResourcesWrapper get(
            @Nonnull final String titleId,
            @Nonnull final VideoMaterialType videoMaterialType,
            @Nonnull final ConsumptionType consumptionType,
            @Nonnull final ResourceUsage resourceUsage,
            @Nonnull final Set<Resource> desiredResources,
            @Nonnull final AdditionalParams additionalParams,
            @Nonnull final Map<String, String> sessionContext,
            @Nullable final PlaybackResourcesResponseListener responseListener) throws BoltException;

    /**
     * The same fetch without AdditionalParams; the listener may be null.
     */
    PlaybackResourcesWrapper get(
            @Nonnull final String titleId,
            @Nonnull final VideoMaterialType videoMaterialType,
            @Nonnull final ConsumptionType consumptionType,
            @Nonnull final ResourceUsage resourceUsage,
            @Nonnull final Set<Resource> desiredResources,
            @Nonnull final Map<String, String> sessionContext,
            @Nullable final PlaybackResourcesResponseListener responseListener) throws BoltException;
}
