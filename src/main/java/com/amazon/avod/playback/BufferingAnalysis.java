package com.amazon.avod.playback;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Preconditions;

/**
 * Contains information about an attempt to classify the cause of a buffering stall.
 * <p/>
 * The logic broadly follows the following pseudo code:
 *
 * <pre>
 *  if (isRendererStall) {
 *      if (isContentReady) {
 *          return RENDERER_UNDERRUN;
 *      } else if (videoBuffer <= audioBuffer) {
 *          return VIDEO_CONTENT_UNDERRUN;
 *      } else {
 *          return AUDIO_CONTENT_UNDERRUN;
 *      }
 *  } else {
 *      return UNKNOWN;
 *  }
 * </pre>
 * <p/>
 * Not thread-safe.
 */
public class BufferingAnalysis {
    /**
     * Whether the reason for the buffering is believed to be on the side of the renderer (local
     * CPU, hardware, etc), or it is believed to be a network stall of either the audio or video
     * content.
     */
    public enum BufferType implements MetricParameter {
        /**
         * Thought to be caused by a local issue in the render path, i.e. it was not the content
         * buffer that ran empty.
         */
        RENDERER_UNDERRUN,
        /**
         * Thought to be caused by network stalls while fetching video content.
         */
        VIDEO_CONTENT_UNDERRUN,
        /**
         * Thought to be caused by network stalls while fetching audio content.
         */
        AUDIO_CONTENT_UNDERRUN,
        /**
         * Insufficient information available to ascertain the cause of buffering.
         */
        UNKNOWN;

        @Override
        public String toReportableString() {
            return name();
        }
    }

    /**
     * Derived by Builder.build from the inputs below; never null.
     */
    private final BufferType mBufferType;
    private final boolean mIsRendererStall;
    private final boolean mIsContentReady;

    // The remaining fields comprise inputs that were used to analyze the cause of the buffering

    /** If a buffer stall was caused by the renderer, this would represent the playhead position. */
    private final long mPlayHeadNanos;

    /**
     * Content position minus player position, as computed in Builder.build.
     */
    private final long mAvailVideoBufferNanos;
    private final long mAvailAudioBufferNanos;

    private final long mLastVideoPlayerPositionNanos;
    private final long mLastVideoContentPositionNanos;
    private final long mLastAudioPlayerPositionNanos;
    private final long mLastAudioContentPositionNanos;

    /**
     * @param bufferType the result of the analysis
     */
    private BufferingAnalysis(
            final BufferType bufferType,
            final boolean isRendererStall,
            final boolean isContentReady,
            final long playHeadNanos,
            final long availVideoBufferNanos,
            final long availAudioBufferNanos,
            final long lastVideoPlayerPositionNanos,
            final long lastVideoContentPositionNanos,
            final long lastAudioPlayerPositionNanos,
            final long lastAudioContentPositionNanos) {
        mBufferType = Preconditions.checkNotNull(bufferType, "bufferType");
        mIsRendererStall = isRendererStall;
        mIsContentReady = isContentReady;
        mPlayHeadNanos = playHeadNanos;
        mAvailVideoBufferNanos = availVideoBufferNanos;
        mAvailAudioBufferNanos = availAudioBufferNanos;
        mLastVideoPlayerPositionNanos = lastVideoPlayerPositionNanos;
        mLastVideoContentPositionNanos = lastVideoContentPositionNanos;
        mLastAudioPlayerPositionNanos = lastAudioPlayerPositionNanos;
        mLastAudioContentPositionNanos = lastAudioContentPositionNanos;
    }

    /**
     * @return The type of buffer underrun that was detected.
     */
    public BufferType getBufferType() {
        return mBufferType;
    }

    @Override
    public String toString() {
        return "BufferingAnalysis{"
                + "mBufferType=" + mBufferType
                + ", mIsRendererStall=" + mIsRendererStall
                + ", mIsContentReady=" + mIsContentReady
                + ", mPlayHeadNanos=" + mPlayHeadNanos
                + ", mAvailVideoBufferNanos=" + mAvailVideoBufferNanos
                + ", mAvailAudioBufferNanos=" + mAvailAudioBufferNanos
                + ", mLastVideoPlayerPositionNanos=" + mLastVideoPlayerPositionNanos
                + ", mLastVideoContentPositionNanos=" + mLastVideoContentPositionNanos
                + ", mLastAudioPlayerPositionNanos=" + mLastAudioPlayerPositionNanos
                + ", mLastAudioContentPositionNanos=" + mLastAudioContentPositionNanos
                + '}';
    }

    /**
     * An object builder that can be used to build an appropriate instance of {@link BufferingAnalysis}.
     */
    public static final class Builder {
        // If the content is ready, meaning that we have enough content buffer to ensure an
        // uninterrupted playback experience, a renderer stall is attributed to the renderer
        private boolean mIsContentReady;

        private boolean mIsRendererStall;
        /**
         * Stored and printed only; it does not affect the classification.
         */
        private long mPlayHeadNanos;
        /**
         * Builder fields default to false and 0 when not set, and those defaults take part in the
         * buffer comparison.
         */
        private long mLastVideoPlayerPositionNanos;
        private long mLastVideoContentPositionNanos;
        private long mLastAudioPlayerPositionNanos;
        private long mLastAudioContentPositionNanos;

        /**
         * Sets whether the renderer stall was likely caused by a bottleneck in the render pipeline.
         */
        public Builder setRendererStall(boolean isRendererStall) {
            mIsRendererStall = isRendererStall;
            return this;
        }

        /**
         * Whether it is believed that content buffers are non-empty for both audio and video
         * content.
         */
        public Builder setContentReady(boolean isContentReady) {
            mIsContentReady = isContentReady;
            return this;
        }

        /**
         * @param playHeadNanos the renderer's playhead position when a stall happen.
         */
        public Builder setPlayHeadNanos(long playHeadNanos) {
            mPlayHeadNanos = playHeadNanos;
            return this;
        }

        /**
         * @param lastPlayerPositionNanos position in nanoseconds of a video
         * sample that has exited the renderer's buffers.
         */
        public Builder setLastVideoPlayerPositionNanos(final long lastPlayerPositionNanos) {
            mLastVideoPlayerPositionNanos = lastPlayerPositionNanos;
            return this;
        }

        /**
         * @param lastContentPositionNanos position in nanoseconds of the last video
         * sample that the renderer is aware of.
         */
        public Builder setLastVideoContentPositionNanos(final long lastContentPositionNanos) {
            mLastVideoContentPositionNanos = lastContentPositionNanos;
            return this;
        }

        /**
         * @param lastPlayerPositionNanos position in nanoseconds of an audio
         * sample that has exited the renderer's buffers.
         */
        public Builder setLastAudioPlayerPositionNanos(final long lastPlayerPositionNanos) {
            mLastAudioPlayerPositionNanos = lastPlayerPositionNanos;
            return this;
        }

        /**
         * @param lastContentPositionNanos position in nanoseconds of the last audio
         * sample that the renderer is aware of.
         */
        public Builder setLastAudioContentPositionNanos(final long lastContentPositionNanos) {
            mLastAudioContentPositionNanos = lastContentPositionNanos;
            return this;
        }

        /** @return A {@link BufferingAnalysis} containing the result of the analysis. */
        public BufferingAnalysis build() {
            // Buffered content ahead of the player, e.g. content at 10 s and player at 8 s gives 2
            // s. It can be negative if the positions are inconsistent.
            final long availVideoBufferNanos = mLastVideoContentPositionNanos - mLastVideoPlayerPositionNanos;
            final long availAudioBufferNanos = mLastAudioContentPositionNanos - mLastAudioPlayerPositionNanos;

            BufferingAnalysis.BufferType type;
            if (mIsRendererStall) {
                // If the content was good, we concluded there was a local problem somewhere further
                // down the render path
                if (mIsContentReady) {
                    type = BufferType.RENDERER_UNDERRUN;
                } else {
                  // Content was not good, and the renderer stalled - assume that the content that
                  // has the lowest buffer caused it
                  if (availVideoBufferNanos <= availAudioBufferNanos) {
                      type = BufferType.VIDEO_CONTENT_UNDERRUN;
                  } else {
                      type = BufferType.AUDIO_CONTENT_UNDERRUN;
                  }
                }
            } else {
                // Without a renderer stall no cause is assigned, whatever the buffer levels.
                type = BufferType.UNKNOWN;
            }

            return new BufferingAnalysis(
                    type,
                    mIsRendererStall,
                    mIsContentReady,
                    mPlayHeadNanos,
                    availVideoBufferNanos,
                    availAudioBufferNanos,
                    mLastVideoPlayerPositionNanos,
                    mLastVideoContentPositionNanos,
                    mLastAudioPlayerPositionNanos,
                    mLastAudioContentPositionNanos);
        }
    }
}
