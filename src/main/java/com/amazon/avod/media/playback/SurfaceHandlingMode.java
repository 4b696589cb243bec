package com.amazon.avod.media.playback;

/**
 * How the player gets the surface it renders video to.
 */
public enum SurfaceHandlingMode {
    /** The player creates its own surface view inside the given parent view group. */
    CREATE,
    /** The player renders to a surface the caller gives it. */
    ATTACH,
    /** Audio only: no surface is used. */
    AUDIO_ONLY
}
