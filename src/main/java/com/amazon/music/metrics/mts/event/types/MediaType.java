/*
 * Distinguishes live from on-demand media, with no separate metric string.
 */
package com.amazon.music.metrics.mts.event.types;

public enum MediaType {
    LIVE, ONDEMAND
}
