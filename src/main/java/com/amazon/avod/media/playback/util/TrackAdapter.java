package com.amazon.avod.media.playback.util;

import java.nio.ByteBuffer;

/**
 * Copies or converts a sample's bytes into a decoder input buffer, with at most maxBytes taken
 * from src.
 */
public interface TrackAdapter {

    /**
     * Adapts a sample from the source buffer into a CircularByteBuffer destination.
     *
     * @param src The source buffer
     * @param destination The circular buffer destination.
     * @param maxBytes Max number of bytes that should be adapted.
     * @return Number of bytes actually adapted
     */
    long writeAdaptedSample(ByteBuffer src,
                            CircularByteBuffer destination,
                            long maxBytes);

    /**
     * Adapts a sample from the source buffer into the destination buffer and reports the
     * outcome through the adaption status output parameter.
     *
     * @param src Input source data
     * @param dst Destination holding the adapted sample.
     * @param maxBytes Max number of bytes to adapt
     * @param status Object to hold output status information
     */
    void writeAdaptedSample(final ByteBuffer src,
                            final ByteBuffer dst,
                            final long maxBytes,
                            final TrackAdaptionStatus status);
}
