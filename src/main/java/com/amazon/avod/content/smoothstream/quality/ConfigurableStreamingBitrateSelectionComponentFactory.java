/*
 * Builds ordered lists of bitrate selection components for streaming and download, audio and
 * video, and wraps each list in a StreamingBitrateSelectionComponentSet once components whose
 * simple class name is blacklisted in the heuristic config are dropped. For video, the session's
 * override video ABR mode is read first: any mode other than HEURISTIC, the default when none is
 * set, yields a single override picker. Otherwise isOnDemand chooses between the DASH and non-DASH
 * lists. Streaming audio reads a separate override audio ABR mode that defaults to the
 * fixed-bitrate list. Every call creates new lists and new component instances, so no component
 * object is shared between two returned sets.
 */
package com.amazon.avod.content.smoothstream.quality;

import android.widget.Spinner;

import com.amazon.avod.content.ContentSessionConfiguration;
import com.amazon.avod.content.ContentSessionConfiguration.ABRMode;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.smoothstream.quality.defaults.DefaultQualityConfiguration;
import com.amazon.avod.content.smoothstream.quality.override.HighestQualityPicker;
import com.amazon.avod.content.smoothstream.quality.override.LowestHighestQualityPicker;
import com.amazon.avod.content.smoothstream.quality.override.LowestQualityPicker;
import com.amazon.avod.content.smoothstream.quality.override.OscillatingAudioQualityPicker;
import com.amazon.avod.content.smoothstream.quality.override.OscillatingQualityPicker;
import com.amazon.avod.content.smoothstream.quality.override.OverrideQualityPickerBase;
import com.amazon.avod.content.smoothstream.quality.override.RandomQualityPicker;
import com.amazon.avod.content.smoothstream.quality.override.UserControlledQualityPicker;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

/**
 * The factory implementation that contains all the {@link StreamingBitrateSelectionComponent}s that
 * exist within the app. Guides should use this factory to programmatically construct the default
 * set of components they support.
 *
 */
public class ConfigurableStreamingBitrateSelectionComponentFactory implements StreamingBitrateSelectionComponentFactory {
    /**
     * Collaborators handed to the components this factory creates; all are checked for null at
     * construction except the heuristics playback config.
     */
    private final DefaultQualityConfiguration mQualityConfig;
    private final SmoothStreamingHeuristicConfig mHeuristicConfig;
    private final SmoothStreamingPlaybackConfig mPlaybackConfig;
    private final NetworkHistoryManager mNetworkHistoryManager;
    private final MediaQualityConfig mMediaQualityConfig;
    private final QualityLevelClamperFactory mClamperFactory;
    private final SmoothStreamingContentStore mContentStore;
    private final DeviceCapability mDeviceCapability;
    private final ContentSessionConfiguration mSessionConfig;
    private final HighFrameRateQualityHolderInterface mHighFrameRateQualityHolder;
    private final HeuristicsPlaybackConfig mHeuristicsPlaybackConfig;

    /* package */ ConfigurableStreamingBitrateSelectionComponentFactory(
            final DefaultQualityConfiguration qualityConfig,
            final SmoothStreamingHeuristicConfig heuristicConfig,
            final SmoothStreamingPlaybackConfig playbackConfig,
            final NetworkHistoryManager networkHistoryManager,
            final MediaQualityConfig mediaQualityConfig,
            final QualityLevelClamperFactory qualityLevelClamperFactory,
            final SmoothStreamingContentStore contentStore,
            final DeviceCapability deviceCapability,
            final ContentSessionConfiguration sessionConfiguration,
            final HighFrameRateQualityHolderInterface highFrameRateQualityHolderInterface,
            final HeuristicsPlaybackConfig heuristicsPlaybackConfig) {
        // Preconditions.checkNotNull throws NullPointerException with the parameter name as
        // message, so a missing dependency fails when the factory is built rather than later
        // inside a component.
        mQualityConfig = Preconditions.checkNotNull(qualityConfig, "qualityConfig");
        mHeuristicConfig = Preconditions.checkNotNull(heuristicConfig, "heuristicConfig");
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
        mNetworkHistoryManager = Preconditions.checkNotNull(networkHistoryManager, "networkHistoryManager");
        mMediaQualityConfig = Preconditions.checkNotNull(mediaQualityConfig, "mediaQualityConfig");
        mClamperFactory = Preconditions.checkNotNull(qualityLevelClamperFactory, "clamperFactory");
        mContentStore = Preconditions.checkNotNull(contentStore, "contentStore");
        mDeviceCapability = Preconditions.checkNotNull(deviceCapability, "deviceCapability");
        mSessionConfig = Preconditions.checkNotNull(sessionConfiguration, "sessionConfiguration");
        mHighFrameRateQualityHolder = Preconditions.checkNotNull(highFrameRateQualityHolderInterface, "highFrameRateQualityHolder");
        // Stored without a null check; its only consumer here is
        // QualityScoreBitrateSelectionComponent in the DASH video list.
        mHeuristicsPlaybackConfig = heuristicsPlaybackConfig;
    }
    
    /**
     * Public entry point: the clamper factory is derived from the session configuration and the
     * high frame rate holder is the shared HighFrameRateQualityHolder.INSTANCE, leaving the
     * package constructor to accept substitutes for both.
     */
    public ConfigurableStreamingBitrateSelectionComponentFactory(
            final DefaultQualityConfiguration qualityConfig,
            final SmoothStreamingHeuristicConfig heuristicConfig,
            final SmoothStreamingPlaybackConfig playbackConfig,
            final NetworkHistoryManager networkHistoryManager,
            final MediaQualityConfig mediaQualityConfig,
            final SmoothStreamingContentStore contentStore,
            final DeviceCapability deviceCapability,
            final ContentSessionConfiguration sessionConfiguration,
            final HeuristicsPlaybackConfig heuristicsPlaybackConfig) {
        // The clamper factory is created from the session configuration.
        this(
            qualityConfig,
            heuristicConfig,
            playbackConfig,
            networkHistoryManager,
            mediaQualityConfig,
            new QualityLevelClamperFactory(sessionConfiguration),
            contentStore,
            deviceCapability,
            sessionConfiguration,
            HighFrameRateQualityHolder.INSTANCE,
            heuristicsPlaybackConfig
        );
    }

    /** Returns the default non-DASH audio component set. */
    private List<StreamingBitrateSelectionComponent> getDefaultAudioComponents() {
        // A single FixedBitrateSelectionComponent; the same list backs the
        // LEGACY_FIXED_AUDIO_BIRATE audio mode.
        List<StreamingBitrateSelectionComponent> components = Lists.newArrayListWithCapacity(1);
        components.add(new FixedBitrateSelectionComponent(mQualityConfig));
        return components;
    }

    /** Returns the DASH audio component set, honouring the audio ABR override mode. */
    private List<StreamingBitrateSelectionComponent> getDefaultDashAudioComponents() {
        // Optional.or supplies the fallback, so with no audio override configured the result is
        // the same list getDefaultAudioComponents returns.
        final ABRMode overrideAudioABRMode = mSessionConfig.getOverrideAudioAbrMode().or(ABRMode.LEGACY_FIXED_AUDIO_BIRATE);
        final List<StreamingBitrateSelectionComponent> components = Lists.newArrayList();
        switch (overrideAudioABRMode) {
            case ZIGZAG:
                components.add(new OscillatingAudioQualityPicker());
                return components;
            case LEGACY_FIXED_AUDIO_BIRATE:
                return getDefaultAudioComponents();
            default:
                // Only ZIGZAG and LEGACY_FIXED_AUDIO_BIRATE are accepted for audio; an audio
                // override of LOWEST or HIGHEST, for example, ends here with an
                // IllegalStateException.
                throw new IllegalStateException("Unrecognized Audio ABR Mode: " + overrideAudioABRMode);
        }
    }

    /**
     * DASH downloads reuse the non-DASH download audio list unchanged.
     */
    private List<StreamingBitrateSelectionComponent> getDefaultDashDownloadAudioComponents() {
        return getDefaultDownloadAudioComponents();
    }

    /**
     * DASH downloads reuse the non-DASH download video list unchanged.
     */
    private List<StreamingBitrateSelectionComponent> getDefaultDashDownloadVideoComponents() {
        return getDefaultDownloadVideoComponents();
    }

    private List<StreamingBitrateSelectionComponent> getDefaultDashVideoComponents() {
        // Nine components, matching the initial capacity. Compared with the non-DASH list, the
        // buffer and bandwidth components built from the heuristic config are absent, while the
        // live-streaming cap and the quality-score component are added.
        List<StreamingBitrateSelectionComponent> components = Lists.newArrayListWithCapacity(9);
        components.add(new CappedQualityBitrateSelectionComponent(mMediaQualityConfig));
        components.add(new CappedResolutionBandBitrateSelectionComponent(mMediaQualityConfig));
        components.add(new LiveStreamingCappedQualityBitrateSelectionComponent(mMediaQualityConfig,
                LiveStreamingPlaybackConfig.getInstance()));
        components.add(new RuntimeDeviceCapabilityBitrateSelectionComponent(mClamperFactory, mDeviceCapability));
        components.add(new DeviceCapabilityBitrateSelectionComponent(mClamperFactory));
        components.add(new PlaybackPerformanceBitrateSelectionComponent());
        components.add(new HighFrameRateCappedQualitySelectionComponent(mHighFrameRateQualityHolder));
        components.add(new QualityScoreBitrateSelectionComponent(mHeuristicsPlaybackConfig));
        components.add(new MidstreamSwitchingBitrateSelectionComponent(mClamperFactory));
        return components;
    }

    /**
     * Download audio pairs the fixed bitrate component with one that reads the content store, so a
     * download can draw on what a previous session stored.
     */
    private List<StreamingBitrateSelectionComponent> getDefaultDownloadAudioComponents() {
        List<StreamingBitrateSelectionComponent> components = Lists.newArrayListWithCapacity(2);
        components.add(new FixedBitrateSelectionComponent(mQualityConfig));
        components.add(new PreviousSessionBitrateSelectionComponent(mContentStore));
        return components;
    }

    /**
     * Download video keeps the fixed default, the resolution band cap, the previous-session
     * component and the runtime device capability clamp, with none of the buffer-driven
     * components.
     */
    private List<StreamingBitrateSelectionComponent> getDefaultDownloadVideoComponents() {
        List<StreamingBitrateSelectionComponent> components = Lists.newArrayListWithCapacity(4);
        components.add(new FixedBitrateSelectionComponent(mQualityConfig));
        components.add(new CappedResolutionBandBitrateSelectionComponent(mMediaQualityConfig));
        components.add(new PreviousSessionBitrateSelectionComponent(mContentStore));
        components.add(new RuntimeDeviceCapabilityBitrateSelectionComponent(mClamperFactory, mDeviceCapability));
        return components;
    }

    /** Returns the default non-DASH video component set. */
    private List<StreamingBitrateSelectionComponent> getDefaultVideoComponents() {
        // Fourteen components, matching the initial capacity: seven built from the heuristic
        // config come first, followed by the quality, resolution, device, performance, frame rate
        // and midstream components. The list order is the order handed to the component set.
        List<StreamingBitrateSelectionComponent> components = Lists.newArrayListWithCapacity(14);
        components.add(new DownshiftBitrateSelectionComponent(mHeuristicConfig));
        components.add(new LowBufferBitrateSelectionComponent(mHeuristicConfig, mPlaybackConfig, mNetworkHistoryManager));
        components.add(new PanicModeBitrateSelectionComponent(mHeuristicConfig));
        components.add(new StabilizingBitrateSelectionComponent(mHeuristicConfig));
        components.add(new ControlledHDBitrateSelectionComponent(mHeuristicConfig));
        components.add(new RetryBitrateSelectionComponent(mHeuristicConfig));
        components.add(new MinimalizingBitrateSelectionComponent(mHeuristicConfig));
        components.add(new CappedQualityBitrateSelectionComponent(mMediaQualityConfig));
        components.add(new CappedResolutionBandBitrateSelectionComponent(mMediaQualityConfig));
        components.add(new RuntimeDeviceCapabilityBitrateSelectionComponent(mClamperFactory, mDeviceCapability));
        components.add(new DeviceCapabilityBitrateSelectionComponent(mClamperFactory));
        components.add(new PlaybackPerformanceBitrateSelectionComponent());
        components.add(new HighFrameRateCappedQualitySelectionComponent(mHighFrameRateQualityHolder));
        // We always create the MidstreamSwitchingBitrateSelectionComponent.
        components.add(new MidstreamSwitchingBitrateSelectionComponent(mClamperFactory));
        return components;
    }

    /**
     * Replaces the whole video list with one picker. LOWESTHIGHEST, RANDOM and ZIGZAG also receive
     * the session's override video ABR interval; LOWEST and HIGHEST take only the clamper factory.
     */
    private List<StreamingBitrateSelectionComponent> getOverrideVideoComponents(final ABRMode overrideABRMode) {
        final OverrideQualityPickerBase component;
        switch (overrideABRMode) {
            case LOWEST:
                component = new LowestQualityPicker(mClamperFactory);
              break;
            case HIGHEST:
                component = new HighestQualityPicker(mClamperFactory);
              break;
            case LOWESTHIGHEST:
                component = new LowestHighestQualityPicker(mClamperFactory, mSessionConfig.getOverrideVideoAbrInterval());
              break;
            case RANDOM:
                component = new RandomQualityPicker(mClamperFactory, mSessionConfig.getOverrideVideoAbrInterval());
              break;
            case ZIGZAG:
                component = new OscillatingQualityPicker(mClamperFactory, mSessionConfig.getOverrideVideoAbrInterval());
              break;
            case USER_SELECTED:
                // Throws if no selector is configured.
                component = new UserControlledQualityPicker(mClamperFactory, mSessionConfig.getUserQualityLevelSelector().get());
              break;
            default:
                // Callers pass only non-HEURISTIC modes, so HEURISTIC, like any unlisted mode,
                // would land here and throw.
                throw new IllegalStateException("Unrecognized ABR Mode: " + overrideABRMode);
            }
        // Wrapped in a list so the override picker goes through the same blacklist filter as the
        // default lists.
        final List<StreamingBitrateSelectionComponent> components = Lists.newArrayListWithCapacity(1);
        components.add(component);
        return components;
    }

    private StreamingBitrateSelectionComponentSet newComponentSet(final List<StreamingBitrateSelectionComponent> components) {
        // An explicit Iterator is used so iterator.remove can delete entries during traversal;
        // removing through the list inside a for-each loop would throw
        // ConcurrentModificationException. The list passed in is changed in place.
        for (Iterator<StreamingBitrateSelectionComponent> iterator = components.iterator(); iterator.hasNext();) {
            StreamingBitrateSelectionComponent component = iterator.next();
            String className = component.getClass().getSimpleName();
            // Matching uses getSimpleName, so the package is ignored. For example a blacklist
            // entry "PanicModeBitrateSelectionComponent" removes that component from every list
            // that holds it, including override pickers if their class name is listed.
            if (mHeuristicConfig.getBlacklistedComponentClassNames().contains(className)) {
                DLog.logf("Not using bitrate selection component of class %s because is it blacklisted. Blacklist: %s",
                        className, mHeuristicConfig.getBlacklistedComponentClassNames());
                // Remove blacklisted component
                iterator.remove();
            }
        }

        // If every component was blacklisted, the set is built from an empty list.
        return new StreamingBitrateSelectionComponentSet(components);
    }

    @Override
    public StreamingBitrateSelectionComponentSet newAudioComponentSet(final boolean isOnDemand) {
        final List<StreamingBitrateSelectionComponent> components;

        // On-demand audio goes through the override-aware DASH path; otherwise the fixed-bitrate
        // list is used and the audio override mode is never read.
        if (isOnDemand) {
            components = getDefaultDashAudioComponents();
        } else {
            components = getDefaultAudioComponents();
        }

        return newComponentSet(components);
    }

    @Override
    public StreamingBitrateSelectionComponentSet newDownloadAudioComponentSet(final boolean isOnDemand) {
        final List<StreamingBitrateSelectionComponent> components;
        // isOnDemand only picks between two paths that currently return identical component types.
        if (isOnDemand) {
            components = getDefaultDashDownloadAudioComponents();
        } else {
            components = getDefaultDownloadAudioComponents();
        }
        return newComponentSet(components);
    }

    @Override
    public StreamingBitrateSelectionComponentSet newDownloadVideoComponentSet(final boolean isOnDemand) {
        // The video override also applies to downloads: with the mode set to LOWEST, for instance,
        // a download gets only a LowestQualityPicker and isOnDemand is never consulted.
        final ABRMode overrideABRMode = mSessionConfig.getOverrideVideoAbrMode().or(ABRMode.HEURISTIC);
        final List<StreamingBitrateSelectionComponent> components;
        if (overrideABRMode != ABRMode.HEURISTIC) {
            components = getOverrideVideoComponents(overrideABRMode);
        } else {
            if (isOnDemand) {
                components = getDefaultDashDownloadVideoComponents();
            } else {
                components = getDefaultDownloadVideoComponents();
            }
        }
        return newComponentSet(components);
    }

    @Override
    public StreamingBitrateSelectionComponentSet newVideoComponentSet(final boolean isOnDemand) {
        // Same decision as for downloads: a non-HEURISTIC override replaces the heuristic lists
        // entirely, and isOnDemand only matters when no override is set.
        final ABRMode overrideABRMode = mSessionConfig.getOverrideVideoAbrMode().or(ABRMode.HEURISTIC);
        final List<StreamingBitrateSelectionComponent> components;
        if (overrideABRMode != ABRMode.HEURISTIC) {
            components = getOverrideVideoComponents(overrideABRMode);
        } else {
            if (isOnDemand) {
                components = getDefaultDashVideoComponents();
            } else {
                components = getDefaultVideoComponents();
            }
        }
        return newComponentSet(components);
    }
}
