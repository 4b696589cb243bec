/*
 * Adds VAST_AD_FORMAT to the asset source kinds, alongside URL and PID.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum PlaybackAssetSourceTypeEnumV2 {
    URL,
    PID,
    VAST_AD_FORMAT
}
