/*
 * Lists the bit-rate choices, including an automatic one, for playback.
 */
package com.amazon.music.media.playback.config;

public enum BitRateSelection {
    KATANA,
    HIGH,
    MEDIUM,
    LOW,
    AUTO
}
