package com.amazon.avod.dash;

import com.amazon.avod.content.HeuristicsProvider;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.shortbuffer.G2S2NativeShortBufferHeuristicsConfig;
import com.amazon.avod.content.urlvending.QoeConfig;
import com.amazon.avod.dash.config.bola.BolaConfig;
import com.amazon.avod.dash.config.downloadtogo.BackgroundDownloadConfig;
import com.amazon.avod.dash.config.g2s2.G2S2CVBRSupportConfig;
import com.amazon.avod.dash.config.g2s2.G2S2GraphConfigLive;
import com.amazon.avod.dash.config.g2s2.G2S2ThroughputBitrateSelectorConfig;
import com.amazon.avod.dash.config.miyagi.HeuristicsConfig;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.playback.ContentType;
import com.google.common.base.Preconditions;

import java.util.Map;

/**
 * Factory which provisions instances of the {@link Heuristics} interface, specifically instances of
 * the DASH (Graph 2 + SBH) implementation built from the G2S2 configuration values and wrapped by the
 * {@link DashHeuristicsJni} JNI wrapper.
 */
public class DashHeuristicsProvider implements HeuristicsProvider {

    private final PlaybackNativeLibrariesLoader mPlaybackNativeLibrariesLoader;

    /**
     * Constructs an instance used to create Java wrappers for the native heuristics algorithms,
     * configured from the Configuration framework.
     */
    public DashHeuristicsProvider(final PlaybackNativeLibrariesLoader playbackNativeLibrariesLoader) {
        // Fails fast with a NullPointerException naming the parameter, so a missing loader
        // surfaces at construction rather than later inside the JNI wrapper.
        mPlaybackNativeLibrariesLoader = Preconditions.checkNotNull(playbackNativeLibrariesLoader, "playbackNativeLibrariesLoader");
    }

    @Override
    public Heuristics get(final ContentType contentType, final Map<String, String> effectiveValues) {
        // The content type and effective values are ignored here; every call builds the same G2S2
        // configuration from the shared singletons, so callers get identical settings regardless
        // of input.
        final HeuristicsConfig heuristicsConfig =
                new HeuristicsConfig(G2S2GraphConfigLive.getInstance(),
                        BackgroundDownloadConfig.getInstanceForBackgroundDownload(),
                        G2S2CVBRSupportConfig.getInstance(),
                        G2S2ThroughputBitrateSelectorConfig.getInstance(),
                        null,
                        G2S2NativeShortBufferHeuristicsConfig.getInstance(),
                        QoeConfig.INSTANCE,
                        BolaConfig.INSTANCE,
                        "HeuristicsSettingsIdG2S2");
        // A new JNI wrapper is returned on each call; the loader is shared between all of them.
        return new DashHeuristicsJni(mPlaybackNativeLibrariesLoader, heuristicsConfig);
    }
}
