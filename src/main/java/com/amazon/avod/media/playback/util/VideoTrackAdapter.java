/*
 * Rewrites one video sample from a source buffer into a decoder-bound destination, choosing the
 * method by a stream type resolved once in the constructor from a four-character codec code. For
 * AV01 the sample bytes are copied as they are. For every other type the sample is read as a run
 * of units, each led by a four-byte length, and each length is replaced in the output by the
 * four-byte NAL_UNIT_PREFIX, so output size equals input size. The first writeAdaptedSample
 * targets a CircularByteBuffer and reports failure as a return of 0. The second targets a plain
 * ByteBuffer and reports each outcome, success included, through a TrackAdaptionStatus.
 */
package com.amazon.avod.media.playback.util;

import com.amazon.avod.media.ExternalFourCCMapper;
import com.amazon.avod.media.VideoStreamType;
import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

import static com.amazon.avod.playback.PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE_BYTES_COPIED_NOT_EQUAL_TO_SRC_BUFFER_SIZE;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE_DST_BUFFER_SIZE_TOO_SMALL;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE_NAL_SIZE_EMPTY;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE_NAL_SIZE_GREATER_THAN_DST_BUFFER_SIZE;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE_NAL_SIZE_GREATER_THAN_SAMPLE_SIZE;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE_SIZE_AFTER_COPY_GREATER_THAN_DST_BUFFER_SIZE;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE_SRC_BUFFER_SIZE_TOO_SMALL;
import static com.amazon.avod.playback.PlaybackException.PlaybackError.SAMPLE_ADAPTION_FAILURE_SRC_BUFFER_SIZE_ZERO;

/**
 * Conditions a video track's sample for a subsequent decoder, which is specific to a given video
 * stream type (eg H.264/H.265/AV1).
 */
public class VideoTrackAdapter implements TrackAdapter {
    /**
     * Start code written in place of each four-byte length field; because it is also four bytes
     * long, every unit costs length + 4 bytes on both sides, which is what totalBytesRead counts.
     */
    private static final byte[] NAL_UNIT_PREFIX = new byte[] { 0, 0, 0, 1 };

    /**
     * Never null and fixed for the adapter's life; it selects the copy-as-is AV01 path or the
     * length-to-prefix rewriting path in both writeAdaptedSample methods.
     */
    private final VideoStreamType mVideoStreamType;

    public VideoTrackAdapter(@Nonnull final String externalFourCC) {
        Preconditions.checkNotNull(externalFourCC, "fourCC");

        // A code the mapper cannot resolve makes checkNotNull throw NullPointerException here, so
        // no adapter is built for an unmapped codec.
        mVideoStreamType =
                Preconditions.checkNotNull(ExternalFourCCMapper.INSTANCE.mapVideoCodecToStreamType(externalFourCC),
                        "videoStreamType");
    }

    /**
     * Write AVOD content of size represented by srcBufferSize, from src to destination.
     *
     * @param src buffer to copy conditioned sample from.
     * @param destination buffer to copy conditioned sample to.
     * @param srcBufferSize the size of the sample in the source buffer.
     * @return the number of bytes written to the destination after sample conditioning.
     */
    @Override
    public long writeAdaptedSample(@Nonnull final ByteBuffer src,
                                  @Nonnull final CircularByteBuffer destination,
                                  final long srcBufferSize) {
        Preconditions.checkNotNull(src, "src");
        Preconditions.checkNotNull(destination, "destination");

        // Returns 0 before writing anything when the whole sample cannot fit in the destination's
        // free space or fewer than srcBufferSize bytes remain in src.
        if ((src.remaining() > destination.remaining())
                || (src.remaining() < srcBufferSize)) {
            return 0;
        }

        // Counts sample bytes consumed, length fields included; it must end equal to srcBufferSize
        // or the call returns 0.
        long totalBytesRead = 0;
        if (mVideoStreamType == VideoStreamType.AV01) {
            // AV01 samples need no unit rewriting, so the whole source is handed over, bounded by
            // src.limit().
            destination.put(src, src.limit());
            totalBytesRead = src.limit();
        } else {
            // Stops once four or fewer bytes remain; any such trailing bytes are not copied and
            // show up as a shortfall in the final size check.
            while(src.remaining() > Integer.BYTES) {
                // Reads the unit length in src's byte order and advances the position past the
                // length field to the payload.
                final int remainingBytesInNalUnit = src.getInt();
                // A zero or negative length cannot describe a unit, so the call gives up; bytes
                // already written for earlier units stay in destination.
                if (remainingBytesInNalUnit <= 0) {
                    return 0;
                }

                // Example: a 24-byte sample holding units of 10 and 6 bytes gives 14 after the
                // first unit and 24 after the second, matching srcBufferSize.
                totalBytesRead += remainingBytesInNalUnit + NAL_UNIT_PREFIX.length;
                if (totalBytesRead > srcBufferSize) {
                    return 0;
                }

                // Rejects a length that runs past the bytes left in src, or a unit whose prefix
                // plus payload no longer fits in destination's free space.
                if ((remainingBytesInNalUnit > src.remaining())
                                || (destination.remaining() < remainingBytesInNalUnit + NAL_UNIT_PREFIX.length)) {
                    return 0;
                }

                // Prefix first, then remainingBytesInNalUnit bytes taken from src, which should
                // leave src on the next length field for the following iteration.
                destination.put(NAL_UNIT_PREFIX, 0, NAL_UNIT_PREFIX.length);
                destination.put(src, remainingBytesInNalUnit);
            }
        }

        // Catches samples whose units add up to less than srcBufferSize, including trailing bytes
        // the loop left; an empty sample with srcBufferSize 0 passes here and returns 0 anyway.
        if (totalBytesRead != srcBufferSize) {
            return 0;
        }

        return totalBytesRead;
    }

    /**
     * Same conversion into a plain ByteBuffer, but every exit records in trackAdaptionStatus an
     * error code (null on success), the bytes accounted for, srcBufferSize, both buffers'
     * remaining counts, and the offending unit length or -1.
     */
    @Override
    public void writeAdaptedSample(@Nonnull final ByteBuffer src,
                                   @Nonnull final ByteBuffer destination,
                                   final long srcBufferSize,
                                   @Nonnull final TrackAdaptionStatus trackAdaptionStatus) {
        Preconditions.checkNotNull(src, "src");
        Preconditions.checkNotNull(destination, "destination");

        // This guard compares against the destination's capacity, not its free space; the per-unit
        // check below tests remaining() before each write.
        if (src.remaining() > destination.capacity()) {
            trackAdaptionStatus.set(SAMPLE_ADAPTION_FAILURE_DST_BUFFER_SIZE_TOO_SMALL, 0, srcBufferSize, src.remaining(), destination.remaining(), -1);
            return;
        } else if (src.remaining() < srcBufferSize) {
            trackAdaptionStatus.set(SAMPLE_ADAPTION_FAILURE_SRC_BUFFER_SIZE_TOO_SMALL, 0, srcBufferSize, src.remaining(), destination.remaining(), -1);
            return;
        }

        long totalBytesRead = 0;
        if (mVideoStreamType == VideoStreamType.AV01) {
            // Copies everything between src's position and limit; src's limit is then set to
            // srcBufferSize, which treats srcBufferSize as an index into src.
            destination.put(src);
            totalBytesRead = src.limit();
            ((Buffer) src).limit((int)srcBufferSize);
        } else {
            // Same loop bound as the circular-buffer variant: four or fewer trailing bytes end the
            // loop.
            while(src.remaining() > NAL_UNIT_PREFIX.length) {
                final int remainingBytesInNalUnit = src.getInt();
                if (remainingBytesInNalUnit <= 0) {
                    // totalBytesRead has not yet been increased for this unit, so it reports only
                    // the earlier, fully written units.
                    trackAdaptionStatus.set(SAMPLE_ADAPTION_FAILURE_NAL_SIZE_EMPTY, totalBytesRead, srcBufferSize, src.remaining(), destination.remaining(), remainingBytesInNalUnit);
                    return;
                }

                totalBytesRead += remainingBytesInNalUnit + NAL_UNIT_PREFIX.length;
                if (totalBytesRead > srcBufferSize) {
                    // Here and in the two checks below, subtracting this unit's length and prefix
                    // reports only the bytes accounted for by earlier, fully written units.
                    trackAdaptionStatus.set(SAMPLE_ADAPTION_FAILURE_SIZE_AFTER_COPY_GREATER_THAN_DST_BUFFER_SIZE, totalBytesRead - remainingBytesInNalUnit - NAL_UNIT_PREFIX.length, srcBufferSize, src.remaining(), destination.remaining(), remainingBytesInNalUnit);
                    return;
                }

                if (remainingBytesInNalUnit > src.remaining()) {
                    trackAdaptionStatus.set(SAMPLE_ADAPTION_FAILURE_NAL_SIZE_GREATER_THAN_SAMPLE_SIZE, totalBytesRead - remainingBytesInNalUnit - NAL_UNIT_PREFIX.length, srcBufferSize, src.remaining(), destination.remaining(), remainingBytesInNalUnit);
                    return;
                }

                if (destination.remaining() < remainingBytesInNalUnit + NAL_UNIT_PREFIX.length) {
                    trackAdaptionStatus.set(SAMPLE_ADAPTION_FAILURE_NAL_SIZE_GREATER_THAN_DST_BUFFER_SIZE, totalBytesRead - remainingBytesInNalUnit - NAL_UNIT_PREFIX.length, srcBufferSize, src.remaining(), destination.remaining(), remainingBytesInNalUnit);
                    return;
                }

                // After the prefix, src's limit is narrowed to the end of this unit so put(src)
                // copies only its payload, then reset to srcBufferSize; the loop therefore relies
                // on the sample ending at index srcBufferSize of src.
                destination.put(NAL_UNIT_PREFIX, 0, NAL_UNIT_PREFIX.length);
                ((Buffer) src).limit(src.position() + remainingBytesInNalUnit);
                destination.put(src);
                ((Buffer) src).limit((int) srcBufferSize);
            }
        }

        // A sample whose units add up to less than srcBufferSize, or one with four or fewer
        // trailing bytes, ends here with the byte-count mismatch.
        if (totalBytesRead != srcBufferSize) {
            trackAdaptionStatus.set(SAMPLE_ADAPTION_FAILURE_BYTES_COPIED_NOT_EQUAL_TO_SRC_BUFFER_SIZE, totalBytesRead, srcBufferSize, src.remaining(), destination.remaining(), -1);
            return;
        }

        // Reached only when totalBytesRead and srcBufferSize are both 0, since the check above
        // already matched them.
        if (totalBytesRead == 0) {
            trackAdaptionStatus.set(SAMPLE_ADAPTION_FAILURE_SRC_BUFFER_SIZE_ZERO, totalBytesRead, srcBufferSize, src.remaining(), destination.remaining(), -1);
            return;
        }

        // A null error code marks success; totalBytesRead equals srcBufferSize here and is the
        // number of bytes written to destination.
        trackAdaptionStatus.set(null, totalBytesRead, srcBufferSize, src.remaining(), destination.remaining(), -1);
    }
}
