package com.amazon.avod.media.ads.internal;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playbackresource.PlaybackResources;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * AdPlanFactory is a factory object responsible for creating ad plans.
 */
public interface AdPlanFactory {

    /**
     * Creates a new ad plan based on the passed in parameters.
     *
     * @param videoSpecification the video to create the ad plan for
     * @param sessionContext the session context map
     * @param entitlementType entitlement type for this title; could be null
     * @param eventReporter reporter of the playback session this plan serves
     * @param consumptionId the consumption id used when posting download events
     * @param enhancedPlaybackResources cached playback resources; may be null
     * @param cuepointPlaylist cuepoint playlist used when server-side ad insertion is enabled; may be null
     * @param playerSchemeType the renderer scheme type used for the cuepoint playlist request
     * @return the created ad plan together with the cuepoint playlist it was built from
     */
    @Nonnull
    AdPlanResult newAdPlan(@Nonnull VideoSpecification videoSpecification,
                              @Nonnull Map<String, String> sessionContext,
                              @Nullable String entitlementType,
                              @Nonnull PlaybackEventReporter eventReporter,
                              String consumptionId,
                              @Nullable PlaybackResources enhancedPlaybackResources,
                              @Nullable CuepointPlaylist cuepointPlaylist,
                              @Nonnull RendererSchemeType playerSchemeType) throws MediaException;
}
