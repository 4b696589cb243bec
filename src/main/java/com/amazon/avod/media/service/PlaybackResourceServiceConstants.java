/*
 * Holds only enum constants for video quality, frame rate and HDR format.
 */
package com.amazon.avod.media.service;

public class PlaybackResourceServiceConstants {

    public enum VideoQuality {
        SD,
        HD,
        UHD
    }

    public enum VideoFrameRate {
        High,
        Standard,
        Low
    }

    public enum HdrFormat {
        None,
        Hdr10,
        DolbyVision
    }

}
