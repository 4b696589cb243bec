package com.amazon.avod.media.playback.support;

/**
 * Told when the DRM system has been reset, so it can drop the state it holds about licenses and sessions.
 */
public interface ResetObserver {
    /** Called after the DRM system was reset. */
    void notifyReset();
}
