package com.amazon.avod.media.download.plugin;

import com.amazon.avod.media.TimeSpan;

/**
 * Told as a plugin executor runs its plugins (subtitles, trickplay images ...): when each plugin starts, and when it
 * has fetched its content and how long that took.
 */
public interface ContentFetcherPluginExecutorListener {
    void onDownloadStart(ContentFetcherPlugin plugin);

    /**
     * downloadTimeSpan is how long this plugin took to fetch its content.
     */
    void onDownloadComplete(ContentFetcherPlugin plugin, TimeSpan downloadTimeSpan);
}
