package com.amazon.avod.content.exceptions;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.media.framework.error.MediaException;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The exception is thrown when the SmoothStreaming seek over a stream.
 */
public class StreamSeekOverException extends ContentException {

    private final StreamType mStreamType;
    private final long mSeekFromPositionInNanoseconds;
    private final long mSeekToPositionInNanoseconds;

    /**
     * Construct an exception with a message, an error code, a cause, the stream type
     * and the positions the seek went from and to.
     */
    public StreamSeekOverException(@Nullable final String message,
            @Nonnull final ContentError contentError,
            @Nonnull final MediaException cause,
            @Nonnull final StreamType streamType,
            final long seekFromPositionInNanoseconds,
            final long seekToPositionInNanoseconds) {
        // Null checks run inside the super call because no statement may come before it; a null
        // argument fails with the parameter name.
        super(Preconditions.checkNotNull(contentError, "contentError"), message,
                Preconditions.checkNotNull(cause, "cause"));
        mStreamType = Preconditions.checkNotNull(streamType, "streamType");
        // Positions are stored as given; nothing here requires the seek target to come after the
        // seek origin.
        mSeekFromPositionInNanoseconds = seekFromPositionInNanoseconds;
        mSeekToPositionInNanoseconds = seekToPositionInNanoseconds;
    }

    @Override
    public MediaException getCause() {
        final Throwable cause = super.getCause();
        // Constructed only with a MediaException, so the cast is expected to hold; otherwise this
        // fails fast instead of throwing a ClassCastException.
        Preconditions.checkState(cause instanceof MediaException, "Can only have a MediaException here!");

        return (MediaException) cause;
    }

    public long getSeekFromPositionInNanoseconds() {
        return mSeekFromPositionInNanoseconds;
    }

    public long getSeekToPositionInNanoseconds() {
        return mSeekToPositionInNanoseconds;
    }

    public StreamType getStreamType() {
        return mStreamType;
    }

    /**
     * Whether this exception should be handled immediately in the layer it is raised.
     */
    public boolean shouldHandleImmediately() {
        // Only disk errors and out-of-range video stream boundaries are handled where raised;
        // every other error code is left for an outer layer.
        return ContentError.DISK_ERROR.equals(getErrorCode())
                || ContentError.VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE.equals(getErrorCode());
    }

}
