package com.amazon.podcast.downloads;

/**
 * Provides a callback for podcast downloads to trigger the download request based on checks that needed to be made.
 */
public interface PodcastDownloader {
    /**
     * triggers the download request for the particular podcast
     */
    void startDownload();
}
