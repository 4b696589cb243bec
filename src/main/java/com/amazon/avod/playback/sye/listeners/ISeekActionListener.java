package com.amazon.avod.playback.sye.listeners;

/**
 * Told when the Sye player starts a seek.
 */
public interface ISeekActionListener {
    /**
     * @param seekPosMillis the position seeked to, in milliseconds
     */
    void onSeekStart(long seekPosMillis);
}
