/*
 * Builds a heuristics instance for each playback. get merges the supplied effective values into a
 * heuristics config, or uses the store's default when none are given. It records the content type,
 * desired quality score, live delay and, on one path, the algorithm on the shared DeviceResources
 * singleton. It then returns either the Java short-buffer implementation or the native JNI
 * wrapper. The Java path is taken only when bandwidth stats are supported and the configured
 * algorithm id resolves to LEGACY_SBH for the content's live flag.
 */
package com.amazon.avod.dash;

import com.amazon.avod.content.HeuristicsProvider;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicAlgorithm;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.shortbuffer.ShortBufferHeuristics;
import com.amazon.avod.dash.config.miyagi.HeuristicsConfig;
import com.amazon.avod.dash.config.miyagi.HeuristicsConfigStore;
import com.amazon.avod.dash.config.miyagi.SharedPreferencesHeuristicsConfigStore;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.throughput.BandwidthStats;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * Miyagi backed {@link HeuristicsProvider} that switches the underlying heuristics implementation
 * between {@link HeuristicAlgorithm#LEGACY_SBH} (i.e. the Java implementation), used when bandwidth stats
 * are supported and that algorithm is configured, or the one supplied by {@link DashHeuristicsJni}.
 */
public class DashMiyagiHeuristicsProvider implements HeuristicsProvider {

    private final PlaybackNativeLibrariesLoader mPlaybackNativeLibrariesLoader;
    /**
     * The config store and device resources are process-wide singletons fetched in the
     * constructor, so the values that get writes into DeviceResources are shared state, not
     * per-provider state.
     */
    private final HeuristicsConfigStore mHeuristicsConfigStore;
    private final DeviceResources mDeviceResources;

    public DashMiyagiHeuristicsProvider(final PlaybackNativeLibrariesLoader playbackNativeLibrariesLoader) {
        mPlaybackNativeLibrariesLoader = Preconditions.checkNotNull(playbackNativeLibrariesLoader, "playbackNativeLibrariesLoader");
        mHeuristicsConfigStore = SharedPreferencesHeuristicsConfigStore.getInstance();
        mDeviceResources = DeviceResources.getInstance();
    }

    @Override
    public Heuristics get(final ContentType contentType, final Map<String, String> effectiveValues) {
        mDeviceResources.setContentType(contentType);

        HeuristicsConfig heuristicsConfig;

        if (effectiveValues != null) {
            heuristicsConfig = mHeuristicsConfigStore.createMergedHeuristicsConfig(effectiveValues);
        } else {
            heuristicsConfig = mHeuristicsConfigStore.getDefaultHeuristicsConfig();
        }

        final HeuristicsPlaybackConfig heuristicsPlaybackConfig = heuristicsConfig.getHeuristicsPlaybackConfig();

        // The defaults of 100.0 and 0 seconds apply only when the config has no playback section.
        // In that case the algorithm id also stays null, and lookupHeuristicAlgorithm alone
        // decides how null resolves.
        double desiredQualityScore = 100.0;
        if (heuristicsPlaybackConfig != null) {
            desiredQualityScore = heuristicsPlaybackConfig.getDesiredMediaQualityScore();
        }
        mDeviceResources.setDesiredQualityScore(desiredQualityScore);

        int delayBehindLiveHead = 0;
        if (heuristicsPlaybackConfig != null) {
            delayBehindLiveHead = heuristicsPlaybackConfig.getDelayBehindLiveHeadSeconds();
        }
        mDeviceResources.setDelayBehindLiveHeadInSeconds(delayBehindLiveHead);

        String configuredAlgorithmId = null;
        if (heuristicsPlaybackConfig != null) {
            configuredAlgorithmId = heuristicsPlaybackConfig.getHeuristicAlgorithm(ContentType.isLive(contentType));
        }

        // The algorithm and the timeout and review strategies are written to DeviceResources only
        // on this branch. This method leaves them untouched when it returns the JNI wrapper.
        if (BandwidthStats.isSupported() && HeuristicAlgorithm.Companion.lookupHeuristicAlgorithm(configuredAlgorithmId, ContentType.isLive(contentType)) == HeuristicAlgorithm.LEGACY_SBH) {
            DLog.logf("HeuristicAlgorithm - selecting Java SBH");
            final HeuristicAlgorithm algorithm = HeuristicAlgorithm.LEGACY_SBH;
            mDeviceResources.setHeuristicAlgorithm(algorithm);
            mDeviceResources.setTimeoutStrategy(heuristicsConfig.getShortBufferHeuristicsConfig().getTimeoutCalculationStrategy());
            mDeviceResources.setReviewProgressStrategy(heuristicsConfig.getShortBufferHeuristicsConfig().getReviewDownloadProgressStrategy());
            // The Java implementation receives only the download, playback, QoE and settings-id
            // parts of the config.
            return new ShortBufferHeuristics(
                    heuristicsConfig.getDownloadConfig(),
                    heuristicsConfig.getHeuristicsPlaybackConfig(),
                    heuristicsConfig.getQoeConfig(),
                    heuristicsConfig.getHeuristicsSettingsId());
        } else {
            // Every case that is not Java SBH lands here, including unsupported bandwidth stats.
            // The native wrapper gets the whole config and the loader checked in the constructor.
            return new DashHeuristicsJni(mPlaybackNativeLibrariesLoader, heuristicsConfig);
        }
    }
}
