package com.amazon.avod.playbackclient.subtitle;

/**
 * Where a subtitle render preset (text size, colours, edges) comes from.
 */
public enum SubtitlePresetSource {
    /** The built-in default presets, before the user picked any. */
    DEFAULT,
    /** The presets the video service hands out. */
    AIV_SERVICE,
    /** The caption style set in the device's accessibility settings. */
    DEVICE,
    /** A preset the client made itself. */
    CLIENT
}
