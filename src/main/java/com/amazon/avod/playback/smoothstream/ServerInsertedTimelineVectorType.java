package com.amazon.avod.playback.smoothstream;

/**
 * What a stretch of a server-inserted (stitched) timeline holds: an ad or the main content.
 */
public enum ServerInsertedTimelineVectorType {
    /**
     * A stitched-in ad stretch, as opposed to MAIN content.
     */
    AD,
    MAIN
}
