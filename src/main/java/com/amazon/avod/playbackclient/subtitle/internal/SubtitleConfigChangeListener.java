package com.amazon.avod.playbackclient.subtitle.internal;

/**
 * Told when the subtitle configuration changes.
 */
public interface SubtitleConfigChangeListener {
    /**
     * Takes no argument; the new configuration is not passed along.
     */
    void onConfigChanged();
}
