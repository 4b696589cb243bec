package com.amazon.avod.playback.sye;

/**
 * Gives the wall-clock time; a seam so the time can be controlled where the player is tested.
 */
public class SystemTimeProvider {
    /**
     * @return the current time in milliseconds since the epoch.
     */
    public long getSystemCurrentTimeMillis() {
        // This is wall-clock time, so it can jump when the device clock is changed.
        return System.currentTimeMillis();
    }
}
