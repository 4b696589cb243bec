/*
 * Builds a ContentSessionFactoryBase set up for DASH. Its constructor forwards the shared playback
 * services unchanged and adds a fragment parser, a DASH manifest parser and the Miyagi heuristics
 * provider, each created here with the same native libraries loader.
 */
package com.amazon.avod.content;

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.dash.DashMiyagiHeuristicsProvider;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.smoothstream.dash.CVBRSupportedFragmentParser;
import com.amazon.avod.smoothstream.dash.DashManifestParser;

/**
 * Creates content sessions for DASH downloading and playback with the Miyagi heuristics (settings handed out by the
 * playback optimization service).
 */
public class DashMiyagiContentSessionFactory extends ContentSessionFactoryBase {
    /**
     * Every argument is handed to the base class; this class neither keeps nor checks any of them
     * itself.
     */
    public DashMiyagiContentSessionFactory(final NetworkHistoryManager networkHistoryManager,
            final MediaSystemSharedContext mediaSystemSharedContext,
            final DownloadService downloadService,
            final FileSystem fileSystem,
            final MediaProfiler mediaProfiler,
            final SmoothStreamingContentStore smoothStreamingContentStore,
            final PlaybackNativeLibrariesLoader playbackNativeLibrariesLoader,
            final RendererSchemeController rendererSchemeController,
            final FileBackedContentStore fileBackedContentStore) {
        // The base constructor is positional: the three created objects sit between
        // rendererSchemeController and fileBackedContentStore, so their order must match the base
        // signature. Each factory instance gets its own parsers and provider, and the fragment
        // parser also reads SmoothStreamingPlaybackConfig.INSTANCE.
        super(networkHistoryManager,
                mediaSystemSharedContext,
                downloadService,
                fileSystem,
                mediaProfiler,
                smoothStreamingContentStore,
                playbackNativeLibrariesLoader,
                rendererSchemeController,
                new CVBRSupportedFragmentParser(playbackNativeLibrariesLoader, SmoothStreamingPlaybackConfig.INSTANCE),
                new DashManifestParser(playbackNativeLibrariesLoader),
                new DashMiyagiHeuristicsProvider(playbackNativeLibrariesLoader),
                fileBackedContentStore);
    }
}
