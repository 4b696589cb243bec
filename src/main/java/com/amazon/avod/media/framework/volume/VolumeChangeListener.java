package com.amazon.avod.media.framework.volume;

/**
 * Told by the {@link VolumeManager} when the media volume changes.
 */
public interface VolumeChangeListener {
    /** Called with the volume before and after the change (stream volume steps). */
    void onVolumeChange(int oldVolume, int newVolume);
}
