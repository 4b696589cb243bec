/*
 * Builds the heuristics engine for background downloads. Each call to get ignores its content type
 * and parameters, assembles a HeuristicsConfig from fixed singleton configs (the live graph
 * config, the background-download config and others), and wraps it in a new DashHeuristicsJni
 * along with the native libraries loader kept since construction. The loader is the only state
 * shared between calls.
 */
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
 * Provides the {@link Heuristics} implementation for Background Download MPD's.
 * The parameters of {@link HeuristicsProvider#get(ContentType, Map)} are ignored for background download.
 */
public class DashBackgroundDownloadHeuristicsProvider implements HeuristicsProvider {
    /**
     * The same loader instance is handed to every DashHeuristicsJni this provider creates.
     */
    private final PlaybackNativeLibrariesLoader mPlaybackNativeLibrariesLoader;
    /**
     * Creates an instance of {@link DashBackgroundDownloadHeuristicsProvider}.
     *
     * @param playbackNativeLibrariesLoader allows us to ensure the native libraries are properly loaded
     */
    public DashBackgroundDownloadHeuristicsProvider(
            final PlaybackNativeLibrariesLoader playbackNativeLibrariesLoader) {
        // A null loader fails here with a NullPointerException, not later on the first call to
        // get.
        mPlaybackNativeLibrariesLoader = Preconditions.checkNotNull(
                playbackNativeLibrariesLoader, "playbackNativeLibrariesLoader");
    }

    @Override
    public Heuristics get(final ContentType streamingType, final Map<String, String> parameters) {
        // Every argument is a singleton or constant, so the config is identical on every call; the
        // fifth argument is passed as null.
        final HeuristicsConfig heuristicsConfig = new HeuristicsConfig(
                G2S2GraphConfigLive.getInstance(),
                BackgroundDownloadConfig.getInstanceForBackgroundDownload(),
                G2S2CVBRSupportConfig.getInstance(),
                G2S2ThroughputBitrateSelectorConfig.getInstance(),
                null,
                G2S2NativeShortBufferHeuristicsConfig.getInstance(),
                QoeConfig.INSTANCE,
                BolaConfig.INSTANCE,
                "HeuristicsSettingsIdG2S2");
        // A fresh instance is returned each call, so callers never share heuristics state through
        // this provider.
        return new DashHeuristicsJni(mPlaybackNativeLibrariesLoader, heuristicsConfig);
    }
}
