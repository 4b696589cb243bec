package com.amazon.avod.media.playback.avsync;

/**
 * Kinds of renderer debug information kept by a {@link RendererDebugTracker}.
 */
public enum RendererDebugInformationType {
    /** An AV sync header was written to the audio track in part only. */
    IncompleteHeader
}
