package com.amazon.avod.playbackclient.subtitle.download;

/**
 * Gets the subtitles of a playback (downloaded files, or the subtitle streams of the manifest) and hands them to
 * the listeners it was made with, parsed.
 */
public interface SubtitleDownloader {
    /** Sets the downloader up; called before {@link #startDownload}. */
    void initialize();

    /** Starts getting the subtitles. */
    void startDownload();

    /** The subtitles of all languages have been handed over. */
    void downloadFinished();

    /** Stops, and lets go of the listeners. */
    void destroy();
}
