/*
 * Bitrate levels a stream manifest can be requested at.
 */
package com.amazon.music.playback.bitrates;

public enum ManifestBitrate {
    LOW,
    MEDIUM,
    HIGH,
    KATANA
}
