/*
 * Single operation that yields the manifest bitrate to stream at.
 */
package com.amazon.music.playback.bitrates;

public interface BitratePolicy {
    ManifestBitrate getBitrate();
}
