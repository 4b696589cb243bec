package com.amazon.avod.content.event;

/**
 * Says whether the playback urls came with an auxiliary cache key.
 */
public class AuxCacheKeyEvent {
    /**
     * Unlike the content events, it carries no content or session type.
     */
    private final boolean mHasAuxCacheKey;

    public AuxCacheKeyEvent(final boolean hasAuxCacheKey) {
        mHasAuxCacheKey = hasAuxCacheKey;
    }

    public boolean hasAuxCacheKey() {
        return mHasAuxCacheKey;
    }
}
