/*
 * Builds the base content session factory from caller-supplied services and stores, adding a fixed
 * fragment parser, manifest parser and heuristics provider. It has no methods of its own, so all
 * session creation behavior comes from ContentSessionFactoryBase.
 */
package com.amazon.avod.content;

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.adroit.SmoothStreamManifestParser;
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
import com.amazon.avod.playback.smoothstream.rubymanifestparser.RubyManifestParser;
import com.amazon.avod.smoothstream.dash.CVBRSupportedFragmentParser;

/**
 * Creates content sessions for Smooth Streaming downloading and playback using DASH for Miyagi heuristics.
 */
public class SmoothStreamingDashHeuristicsContentSesionFactory extends ContentSessionFactoryBase {

    public SmoothStreamingDashHeuristicsContentSesionFactory(final NetworkHistoryManager networkHistoryManager,
                                                    final MediaSystemSharedContext mediaSystemSharedContext,
                                                    final DownloadService downloadService,
                                                    final FileSystem fileSystem,
                                                    final MediaProfiler mediaProfiler,
                                                    final SmoothStreamingContentStore smoothStreamingContentStore,
                                                    final PlaybackNativeLibrariesLoader playbackNativeLibrariesLoader,
                                                    final RendererSchemeController rendererSchemeController,
                                                    final FileBackedContentStore fileBackedContentStore) {
        // Arguments are positional. The three objects built here sit between
        // rendererSchemeController and fileBackedContentStore in the base constructor call. All
        // three share the same playbackNativeLibrariesLoader that is also handed to the base. The
        // fragment parser additionally reads the SmoothStreamingPlaybackConfig singleton, and the
        // manifest parser wraps a RubyManifestParser. Because they are constructed here rather
        // than injected, each factory instance gets its own copies, and replacing one means
        // editing this call.
        super(networkHistoryManager,
                mediaSystemSharedContext,
                downloadService,
                fileSystem,
                mediaProfiler,
                smoothStreamingContentStore,
                playbackNativeLibrariesLoader,
                rendererSchemeController,
                new CVBRSupportedFragmentParser(playbackNativeLibrariesLoader, SmoothStreamingPlaybackConfig.INSTANCE),
                new SmoothStreamManifestParser(new RubyManifestParser(playbackNativeLibrariesLoader)),
                new DashMiyagiHeuristicsProvider(playbackNativeLibrariesLoader),
                fileBackedContentStore);
    }
}
