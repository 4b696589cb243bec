/*
 * Chooses which manifest acquirer to create through a single shared INSTANCE. When the debug
 * configuration and manifest replay are both enabled, it returns a PostManifestAcquirer built from
 * the parser alone; otherwise it returns a ManifestAcquirer built from all the arguments.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.manifest.ManifestParser;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.core.Framework;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.framework.profiling.MediaProfiler;

public class ManifestAcquirerFactory {
    public static final ManifestAcquirerFactory INSTANCE = new ManifestAcquirerFactory();

    private ManifestAcquirerFactory() { }

    public ManifestAcquirerInterface getManifestAcquirer(
            final DownloadService downloadService,
            final ContentManagementEventBus contentEventBus,
            final MediaProfiler mediaProfiler,
            final SmoothStreamingContentStore contentStore,
            final ManifestParser parser,
            final ManifestCapturerInterface manifestCapturer,
            final boolean isLiveStream) {
        // Both conditions must hold; on the replay path every argument except parser is ignored.
        if (Framework.isDebugConfigurationEnabled() && ManifestCapturerConfig.INSTANCE.getManifestReplayEnabled()) {
            return new PostManifestAcquirer(parser);
        } else {
            return new ManifestAcquirer(downloadService, contentEventBus, mediaProfiler, contentStore, parser, manifestCapturer, isLiveStream);
        }
    }
}
