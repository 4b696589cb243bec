/*
 * Builds bitrate selection for one stream of a content session: a component set chosen by session
 * type and stream kind, and a ComponentizedStreamingBitrateSelector wired with that set and a
 * fragment timeout selector. The public constructor assembles the default factories from the
 * configs; the package-private one takes them ready-made. Each call returns a new component set
 * already initialized with the session context. Streams that are neither audio nor video get the
 * shared empty set.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.content.smoothstream.quality.timeout.FragmentTimeoutSelectorFactory;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.google.common.base.Preconditions;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Creates the bitrate selection components for video and audio heuristics.
 */
public class BitrateSelectorFactory {
    /**
     * Supplies a new per-stream timeout selector for each bitrate selector built.
     */
    private final FragmentTimeoutSelectorFactory mFragmentTimeoutSelectorFactory;
    /**
     * Creates the video and audio component sets for both streaming and download sessions.
     */
    private final StreamingBitrateSelectionComponentFactory mStreamingComponentsFactory;
    private final DefaultQualityConfiguration mQualityConfig;
    private final SmoothStreamingHeuristicConfig mHeuristicConfig;

    public BitrateSelectorFactory(@Nonnull final DefaultQualityConfiguration qualityConfig,
                                  @Nonnull final ContentSessionConfiguration sessionConfiguration,
                                  @Nonnull final SmoothStreamingHeuristicConfig heuristicConfig,
                                  @Nonnull final SmoothStreamingPlaybackConfig playbackConfig,
                                  @Nonnull final NetworkHistoryManager networkHistoryManager,
                                  @Nonnull final MediaQualityConfig mediaQualityConfig,
                                  @Nonnull final SmoothStreamingContentStore contentStore,
                                  @Nonnull final DeviceCapability deviceCapability,
                                  @Nonnull final HeuristicsPlaybackConfig heuristicsPlaybackConfig) {
        // The same playback config feeds both the timeout selector factory and the component
        // factory, so both read the same settings. The session configuration and the remaining
        // dependencies go only to the component factory.
        this(qualityConfig,
                heuristicConfig,
                new FragmentTimeoutSelectorFactory(playbackConfig),
                new ConfigurableStreamingBitrateSelectionComponentFactory(qualityConfig,
                        heuristicConfig,
                        playbackConfig,
                        networkHistoryManager,
                        mediaQualityConfig,
                        contentStore,
                        deviceCapability,
                        sessionConfiguration,
                        heuristicsPlaybackConfig));
    }

    /**
     * Stores its arguments without checks; the annotations are the only guard against null.
     */
    BitrateSelectorFactory(@Nonnull final DefaultQualityConfiguration qualityConfig,
         @Nonnull final SmoothStreamingHeuristicConfig heuristicConfig,
             @Nonnull final FragmentTimeoutSelectorFactory fragmentTimeoutSelectorFactory,
             @Nonnull final StreamingBitrateSelectionComponentFactory componentFactory) {
        mQualityConfig = qualityConfig;
        mHeuristicConfig = heuristicConfig;
        mFragmentTimeoutSelectorFactory = fragmentTimeoutSelectorFactory;
        mStreamingComponentsFactory = componentFactory;
    }

    @Nonnull
    private StreamingBitrateSelectionComponentSet newComponentSet(
            @Nonnull final ContentSessionContext sessionContext, @Nonnull final StreamIndex streamIndex,
            final boolean isBeingUsedForTimeOutCalculation) {
        // Declared final without a value, so the compiler requires every switch branch to assign
        // it or throw.
        final StreamingBitrateSelectionComponentSet smoothStreamingComponentSet;
        // Live cache and the two streaming types use the streaming sets, while content cache,
        // download and progressive playback use the download sets. For example, a DOWNLOAD session
        // with a video stream gets newDownloadVideoComponentSet. Any other session type throws
        // IllegalStateException naming that type.
        switch (sessionContext.getSessionType()) {
            case LIVE_CACHE:
            case STREAMING:
            case STREAMING_CONTINUOUS:
                // Video is tested before audio, so a stream that reports both gets the video set.
                if (streamIndex.isVideo()) {
                    smoothStreamingComponentSet = mStreamingComponentsFactory
                            .newVideoComponentSet(isBeingUsedForTimeOutCalculation);
                } else if (streamIndex.isAudio()) {
                    smoothStreamingComponentSet = mStreamingComponentsFactory
                            .newAudioComponentSet(isBeingUsedForTimeOutCalculation);
                } else {
                    // The shared empty set is returned here too, and it still gets the initialize
                    // call below.
                    smoothStreamingComponentSet = StreamingBitrateSelectionComponentSet.EMPTY_SET;
                }
                break;
            case CONTENT_CACHE:
            case DOWNLOAD:
            case PROGRESSIVE_PLAYBACK:
                if (streamIndex.isVideo()) {
                    smoothStreamingComponentSet = mStreamingComponentsFactory
                            .newDownloadVideoComponentSet(isBeingUsedForTimeOutCalculation);
                } else if (streamIndex.isAudio()) {
                    smoothStreamingComponentSet = mStreamingComponentsFactory
                            .newDownloadAudioComponentSet(isBeingUsedForTimeOutCalculation);
                } else {
                    smoothStreamingComponentSet = StreamingBitrateSelectionComponentSet.EMPTY_SET;
                }
                break;
            default:
                throw new IllegalStateException(
                        String.format(
                                Locale.US,
                                "Unsupported session type %s for bitrate selection",
                                sessionContext.getSessionType()));
        }
        // Catches a factory method returning null; the switch itself always either assigns or
        // throws.
        Preconditions.checkNotNull(smoothStreamingComponentSet,
                                   "smoothStreamingComponentSet should not be null here, please check assignment logic above.");
        // Runs after the set is chosen and before it is returned, using the session context of
        // this call.
        smoothStreamingComponentSet.initialize(sessionContext);
        return smoothStreamingComponentSet;
    }

    /**
     * Takes the same creation path as the selector, passing the caller's timeout-calculation flag
     * to the component factory unchanged.
     */
    public StreamingBitrateSelectionComponentSet newBitrateSelectionComponentSet(
            @Nonnull final ContentSessionContext sessionContext,
            @Nonnull final StreamIndex streamIndex,
            final boolean isBeingUsedForTimeOutCalculation) {
        return newComponentSet(sessionContext, streamIndex, isBeingUsedForTimeOutCalculation);
    }

    public StreamingBitrateSelector newBitrateSelector(
            @Nonnull final ContentSessionContext sessionContext, @Nonnull final StreamIndex streamIndex) {
        // The selector reads its playback config from the shared instance, not from the playback
        // config the public constructor received.
        final ComponentizedStreamingBitrateSelector componentizedHeuristic =
                new ComponentizedStreamingBitrateSelector(mQualityConfig, mHeuristicConfig,
                                                          SmoothStreamingPlaybackConfig.INSTANCE);
        // The component set is built with the timeout flag false, and a new timeout selector is
        // made for this stream. The selector is returned only after initialize has run.
        componentizedHeuristic.initialize(sessionContext,
                                          streamIndex,
                                          newComponentSet(sessionContext, streamIndex, false),
                                          mFragmentTimeoutSelectorFactory.newTimeoutSelector(sessionContext,
                                                                                             streamIndex));
        return componentizedHeuristic;
    }
}
