/*
 * Copies audio samples byte for byte from a source buffer into either a circular or a plain
 * destination, up to a byte count given by the caller. Nothing is reformatted; the only work is an
 * all-or-nothing check that the sample fits.
 */
package com.amazon.avod.media.playback.util;

import com.amazon.avod.playback.PlaybackException;
import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioTrackAdapter implements TrackAdapter {

    @Override
    public long writeAdaptedSample(final ByteBuffer src,
                                   final CircularByteBuffer destination,
                                   final long processedBytes) {
        Preconditions.checkNotNull(src, "src");
        Preconditions.checkNotNull(src, "destination");

        // The copy length is the smaller of the source's remaining bytes and the cap: 500
        // remaining with a cap of 300 gives 300. Taking the minimum with an int bounds the result,
        // so the cast cannot overflow.
        final int remainingBytes = (int)Math.min(src.remaining(), processedBytes);
        // Compared against the free space, so put cannot overflow.
        if (remainingBytes > destination.remaining()) {
            /* The sample does not fit into the destination; nothing is written */
            return 0;
        }

        destination.put(src, remainingBytes);
        return remainingBytes;
    }

    @Override
    public void writeAdaptedSample(final ByteBuffer src,
                                   final ByteBuffer dst,
                                   final long processedBytes,
                                   final TrackAdaptionStatus status) {
        Preconditions.checkNotNull(src, "src");
        Preconditions.checkNotNull(src, "destination");

        final int remainingBytes = (int) Math.min(src.remaining(), processedBytes);
        if (remainingBytes > dst.capacity()) {
            /* The sample does not fit into the destination; report the failure */
            status.set(PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE_DST_BUFFER_SIZE_TOO_SMALL, 0,
                    -1L, src.remaining(), dst.remaining(),
                    -1L);
            return;
        }

        ((Buffer) src).limit(remainingBytes);
        dst.put(src);
        // On success the status carries a null error and the byte count written; the failure path
        // above reports zero bytes. The -1 values fill the fields this adapter does not measure.
        status.set(null, remainingBytes, -1L, src.remaining(),
                dst.remaining(), -1L);
    }
}
