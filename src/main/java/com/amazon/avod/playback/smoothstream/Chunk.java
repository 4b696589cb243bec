package com.amazon.avod.playback.smoothstream;

/**
 * One chunk (fragment) of a smooth streaming stream, in the time scale of its manifest.
 */
public interface Chunk {
    /** @return when the chunk starts, in the manifest's time scale. */
    long getTimeStamp();

    /** @return how long the chunk lasts, in the manifest's time scale. */
    long getDuration();
}
