package com.amazon.avod.media.ads;

/**
 * Where an ad break sits relative to the main content.
 */
public enum AdPositionType {
    PRE_ROLL,
    MID_ROLL,
    /**
     * POST_ROLL is the only position played once primary content completes.
     */
    POST_ROLL
}
