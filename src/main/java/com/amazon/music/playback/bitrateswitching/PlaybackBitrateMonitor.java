/*
 * Receives the size in bits and network time of a completed download.
 */
package com.amazon.music.playback.bitrateswitching;

public interface PlaybackBitrateMonitor {
    void reportDownloadEvent(int contentSizeInBits, long networkResponseTime);
}
