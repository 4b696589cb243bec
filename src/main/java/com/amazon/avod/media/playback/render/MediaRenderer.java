package com.amazon.avod.media.playback.render;

import android.media.MediaFormat;

import com.amazon.avod.media.playback.avsync.TimeSource;
import com.amazon.avod.media.playback.pipeline.MediaPipelineContext;
import com.amazon.avod.playback.PlaybackException;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;

/**
 * Base of the renderers a media pipeline hands its decoded buffers to. It keeps the renderer's state: unconfigured
 * until {@link #configure}, idle once configured or stopped, started between {@link #start} and {@link #stop}, and
 * unconfigured again after {@link #release}.
 */
public abstract class MediaRenderer {
    private enum State {
        UNCONFIGURED,
        IDLE,
        STARTED
    }

    /**
     * Volatile so that a state set on one thread is seen by checks on another.
     */
    private volatile State mState = State.UNCONFIGURED;

    /** The context of the pipeline this renderer belongs to. */
    protected MediaPipelineContext mMediaPipelineContext;

    /**
     * Configures the renderer for {@code mediaFormat}.
     *
     * @param audioSessionId the audio session id, not null in tunnel mode.
     */
    public void configure(final MediaFormat mediaFormat, final Integer audioSessionId) throws PlaybackException {
        Preconditions.checkNotNull(mediaFormat, "mediaFormat");
        // Moves to idle from any state, including started, with no stop() call.
        mState = State.IDLE;
    }

    /** Releases the renderer; it must be configured again before it is used. */
    public void release() {
        // No state check: release works from any state, including never configured.
        mState = State.UNCONFIGURED;
    }

    /** Starts rendering. */
    public void start() {
        // Allowed from idle or started, so calling start() twice does not throw.
        Preconditions.checkState(mState != State.UNCONFIGURED, "Can only call start() on a configured renderer!");
        mState = State.STARTED;
    }

    /** Stops rendering; the renderer stays configured. */
    public void stop() {
        // Allowed from started or idle; only before configure or after release does it throw
        // IllegalStateException.
        Preconditions.checkState(mState != State.UNCONFIGURED, "Can only call stop() on a configured renderer!");
        mState = State.IDLE;
    }

    /**
     * False while started, so a check for idle also rules out the started state.
     */
    protected boolean isIdle() {
        return mState == State.IDLE;
    }

    protected boolean isUnconfigured() {
        return mState == State.UNCONFIGURED;
    }

    /** @return the mime type this renderer takes passthrough buffers in. */
    public abstract String getPassthroughMimeType();

    /** Drops what the renderer holds and not yet rendered; only in the idle state. */
    public abstract void flush();

    /** @return the clock of what this renderer has rendered. */
    public abstract TimeSource getTimeSource();

    /** @return whether buffers of {@code mimeType} can go to the output undecoded. */
    public abstract boolean isPassthroughSupported(String mimeType);

    /** Makes the renderer's output again with its last configuration; only in the idle state. */
    public abstract void recreate() throws PlaybackException;

    /** @return whether this renderer draws to a surface. */
    public abstract boolean rendersToSurface();

    /** Sets the playback speed; 1.0 is normal speed. */
    public abstract void setPlaybackSpeed(float newPlaybackSpeedMultiplier);

    /** Sets the output gain; 1.0 is full volume. */
    public abstract void setVolume(float gain);

    /**
     * Hands the renderer one buffer.
     *
     * @param bufferTimeUs the buffer's media time.
     * @param presentationTimeUs the time the buffer is to be presented at.
     * @param isEndOfStream whether this is the stream's last buffer.
     * @param size the number of bytes in {@code buffer}.
     * @param flags the buffer's flags.
     * @param buffer the data.
     * @param decodeLatencyUs how long the buffer took to decode.
     * @return how much of the buffer was taken.
     */
    protected abstract SubmitBufferResult submitBuffer(long bufferTimeUs, long presentationTimeUs, boolean isEndOfStream,
                                                       int size, int flags, ByteBuffer buffer, long decodeLatencyUs);
}
