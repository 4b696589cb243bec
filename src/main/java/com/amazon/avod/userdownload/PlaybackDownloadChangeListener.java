package com.amazon.avod.userdownload;

import com.google.common.collect.ImmutableSet;

public interface PlaybackDownloadChangeListener {

    /**
     * Notifies the listener when a download's availability has changed.
     */
    void onDownloadAvailabilityChanged(PlaybackDownload download);

    /**
     * Fires on progress updates without a state change.
     */
    void onDownloadProgressChanged(PlaybackDownload download);

    /**
     * Notifies the listener when any state transition occurs for the given PlaybackDownload.
     */
    void onDownloadStateChanged(PlaybackDownload playbackDownload);

    /**
     * Notifies the listener when availability has changed for a set of downloads.
     */
    void onDownloadsAvailabilityChanged(ImmutableSet<PlaybackDownload> playbackDownloads);
}
