package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.downloading.DownloadEventsListener;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelector;
import com.amazon.avod.content.smoothstream.streamstate.StreamDownloaderState;
import com.amazon.avod.content.smoothstream.streamstate.StreamStateObserver;

/**
 * Downloads fragments for one stream and observes that stream's state changes.
 */
public interface ConcurrentFragmentDownloader extends FragmentDownloadController, StreamStateObserver {
    /**
     * Must be called before start, and is given the stream, its state, bitrate selection and event
     * reporting.
     */
    void initialize(final ContentSessionContext context,
                    final StreamIndex streamIndex,
                    final StreamDownloaderState state,
                    final StreamingBitrateSelector bitrateSelector,
                    final DownloadEventsListener downloadEventsListener,
                    final Heuristics heuristics);

    /**
     * Start downloading.
     */
    void start();

    /**
     * Stop downloading.
     */
    void stop();

    /**
     * Dispose of downloader after it is finished with.
     */
    void dispose();

    /**
     * Get the download bandwidth in bps.
     */
    int getBandwidthBps();

    /**
     * Check for any download errors
     */
    boolean hasDownloadErrors();

    /**
     * Whether the download task events should trigger updates for the content view.
     */
    boolean hasUpdatesForContentView();
}
