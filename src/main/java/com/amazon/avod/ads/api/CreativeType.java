package com.amazon.avod.ads.api;

/**
 * The kinds of VAST creative: a linear ad that takes over the player, a non-linear overlay, or companion banners.
 */
public enum CreativeType {
    /**
     * The constants are lower case, and name() and valueOf() use exactly these spellings.
     */
    linear,
    nonlinear,
    companion
}
