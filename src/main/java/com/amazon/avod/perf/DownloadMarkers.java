package com.amazon.avod.perf;

/**
 * Markers of the content download and cache path.
 */
public class DownloadMarkers {
    // The state of a writable cache record when playback starts from it.
    public static final Marker PLAYBACK_PERF_WRITABLE_CACHE_RECORD_STATE = new Marker("PLAYBACK_PERF_WRITABLE_CACHE_RECORD_STATE");
}
