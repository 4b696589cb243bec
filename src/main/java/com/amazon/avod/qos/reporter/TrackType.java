package com.amazon.avod.qos.reporter;

/**
 * The kinds of track whose changes are reported as media events.
 */
public enum TrackType {
    /** An audio track (language or description). */
    Audio
}
