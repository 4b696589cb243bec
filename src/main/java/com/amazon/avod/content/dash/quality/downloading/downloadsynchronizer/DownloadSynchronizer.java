package com.amazon.avod.content.dash.quality.downloading.downloadsynchronizer;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;

/**
 * Keeps the downloads of a session's audio and video close together in time: it is told of each fragment
 * downloaded and of seeks, and says whether a fragment may be downloaded now or must wait for the other track.
 */
public interface DownloadSynchronizer {
    /** A fragment has been downloaded. */
    void onFragmentDownloaded(SmoothStreamingURI smoothStreamingURI);

    /** Playback has seeked to {@code resumeTimeNanos}: the tracks start over from there. */
    void onSeeked(long resumeTimeNanos);

    /** @return false while the fragment's track is too far ahead of the other track. */
    boolean shouldDownload(SmoothStreamingURI smoothStreamingURI);
}
