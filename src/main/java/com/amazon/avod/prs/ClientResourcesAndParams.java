/*
 * Defines the resource sets requested for each video material type, and the params sent with a
 * request: no post body params and a query string map. Feature content gets the common VOD set
 * plus transition timecodes, trailers get the common set alone, live streaming gets its own set,
 * and external material gets only audio/video URLs. A nested holder keeps an advertising id
 * collector and its wait timeout in static fields, and releases a latch once they are set.
 */
package com.amazon.avod.prs;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackdevice.types.VideoMaterialType;
import com.amazon.avod.media.ads.AdvertisingIdCollector;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Resource sets per video material type and the additional params sent with playback resources requests.
 */
public class ClientResourcesAndParams implements AdditionalParams {

    /** Resources common to both titles and trailers. */
    @VisibleForTesting
    static final Set<Resource> COMMON_VOD_RESOURCES = ImmutableSet.of(
            Resource.DevicePlaybackConfiguration,
            Resource.CatalogMetadata,
            Resource.TrickplayUrls,
            Resource.SubtitlePresets,
            Resource.ForcedNarratives,
            Resource.SubtitleUrls,
            Resource.XRayMetadata,
            Resource.WhisperSyncBookmark);

    /**
     * The common set plus TransitionTimecodes; ImmutableSet keeps insertion order, so the extra
     * resource comes last.
     */
    @VisibleForTesting
    static final Set<Resource> CONTENT_RESOURCES = ImmutableSet.<Resource>builder().addAll(COMMON_VOD_RESOURCES)
                                                                                    .add(Resource.TransitionTimecodes)
                                                                                    .build();
    /**
     * Refers to the same set object as COMMON_VOD_RESOURCES, so trailers request exactly the
     * common resources.
     */
    @VisibleForTesting
    static final Set<Resource> TRAILER_RESOURCES = COMMON_VOD_RESOURCES;

    /**
     * The live set without LinearRestrictions: four resources.
     */
    @VisibleForTesting
    static final Set<Resource> LIVE_RESOURCES = LIVE_RESOURCES(false);

    /**
     * The live set with LinearRestrictions appended: five resources.
     */
    @VisibleForTesting
    static final Set<Resource> LIVE_RESOURCES_WITH_LINEAR_RESTRICTION = LIVE_RESOURCES(true);

    @VisibleForTesting
    static final Set<Resource> EXTERNAL_RESOURCES = ImmutableSet.of(Resource.AudioVideoUrls);

    /** The mapping of {@link VideoMaterialType} to {@link Resource} that populates the client state for each video material type. */
    private static final ImmutableMap<VideoMaterialType, Set<Resource>> URL_RESOURCE_MAPPING = ImmutableMap.of(
            VideoMaterialType.Feature, CONTENT_RESOURCES,
            VideoMaterialType.Trailer, TRAILER_RESOURCES,
            VideoMaterialType.LiveStreaming, LIVE_RESOURCES,
            VideoMaterialType.External, EXTERNAL_RESOURCES);

    /**
     * Handed back as is by getQueryStringParams, with no copy made.
     */
    private Map<String, String> mQueryStringMap;

    /**
     * Builds a new set on each call; passing true appends LinearRestrictions after the four base
     * live resources.
     */
    private static ImmutableSet<Resource> LIVE_RESOURCES(final boolean includeLinearRestrictions) {
        final ImmutableSet.Builder<Resource> builder = ImmutableSet.builder();
        builder.add(
                Resource.DevicePlaybackConfiguration,
                Resource.LiveSchedule,
                Resource.SubtitlePresets,
                Resource.XRayMetadata);
        if (includeLinearRestrictions) {
            builder.add(Resource.LinearRestrictions);
        }
        return builder.build();
    }

    @Override
    public boolean hasPostBodyParams() {
        // No post body is sent, so getPostBodyParams returns an empty immutable map rather than
        // null.
        return false;
    }

    @Override
    public Map<String, String> getPostBodyParams() {
        return Collections.emptyMap();
    }

    @Override
    public boolean hasQueryStringParams() {
        // Reports query string params as present on every call, however many entries the map
        // holds.
        return true;
    }

    @Override
    public Map<String, String> getQueryStringParams() {
        return mQueryStringMap;
    }

    /**
     *  Stores the {@link AdvertisingIdCollector} and the timeout in milliseconds used to wait for its initialization.
     */
    public static class ClientResourcesExternalParamHolder {
        /**
         * Static, so the value is shared by all users of the holder; only adsInitialize sets it.
         */
        private static AdvertisingIdCollector mAdsIdCollector;
        private static long mAdsIdCollectorTimeoutMillis;

        /**
         * Joins values with commas and writes null elements as empty strings, so [a, null, b]
         * becomes "a,,b".
         */
        private static final Joiner mJoiner = Joiner.on(",").useForNull("");
        /**
         * A one-shot latch with a count of 1; once it is counted down it stays open.
         */
        private static final CountDownLatch mInitializationLatch = new CountDownLatch(1);
        /**
         * Released by adsInitialize only after both ad fields are written, so a thread that awaits
         * this latch sees those values.
         */
        private static final CountDownLatch mAdsInitializationLatch = new CountDownLatch(1);

        /**
         * A later call overwrites the collector and the timeout; its countDown has no effect on a
         * latch that is already open.
         */
        public static void adsInitialize(
                final AdvertisingIdCollector adsIdCollector,
                final long adsIdCollectorTimeoutMillis) {
            mAdsIdCollector = adsIdCollector;
            mAdsIdCollectorTimeoutMillis = adsIdCollectorTimeoutMillis;
            mAdsInitializationLatch.countDown();
        }
    }
}
