package com.amazon.podcast.bootstrap;

import com.amazon.podcast.downloads.PodcastDownloader;

/**
 * Provides access to the download settings UI of the current context.
 */
public abstract class DownloadSettingsProvider {
    /**
     * Returns a value indicating whether storage permission should be requested.
     *
     * @return A value indicating whether storage permission should be requested.
     */
    public boolean shouldRequestStoragePermission() {
        // The base implementation throws; the host must override each method the library calls.
        throw new UnsupportedOperationException();
    }

    /**
     * Requests storage permission on the relevant top-level activity.
     *
     * @param podcastDownloader The instance of {@link PodcastDownloader} triggering the request
     */
    public void requestStoragePermission(final PodcastDownloader podcastDownloader) {
        // Receives the downloader that triggered the request so the host can report the permission
        // result back to it.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a value indicating whether download settings should be shown.
     *
     * @return A value indicating whether download settings should be shown.
     */
    public boolean shouldShowDownloadSettings() {
        throw new UnsupportedOperationException();
    }

    /**
     * Shows download settings to the appropriate fragment.
     *
     * @param podcastDownloader The instance of {@link PodcastDownloader} triggering the request
     */
    public void showDownloadSettings(final PodcastDownloader podcastDownloader) {
        // Throws unless overridden, like every method in this class.
        throw new UnsupportedOperationException();
    }
}
