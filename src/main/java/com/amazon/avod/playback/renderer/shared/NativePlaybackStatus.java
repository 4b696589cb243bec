package com.amazon.avod.playback.renderer.shared;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.InvalidRendererTimestampException;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper around the native playback status memory region that is being routinely updated by
 * native playback status. DO NOT MODIFY WITHOUT ALSO UPDATING THE STATUS IN NATIVE CODE.
 */
// CHECKSTYLE:OFF MagicNumber
public final class NativePlaybackStatus {
    /**
     * Return value representing all is good from native renderers
     */
    public static final int NATIVE_STATUS_OK = 0;

    /* An absurdly large timestamp value used to validate native playback status timestamps. */
    private static final long IMPOSSIBLY_LARGE_TIMESTAMP_US =
            TimeSpan.fromHours(1000000).getTotalMicroseconds();

    // Byte offsets of the shared values
    private static final int LAST_RENDERED_TIMESTAMP = 0; //microseconds
    /**
     * Every field is an 8-byte long, so the offsets step by 8. END_OF_STREAM_STATUS takes offset
     * 88, between the rendering FPS slots and the bitrate slots. Any change here must match the
     * native layout exactly.
     */
    private static final int LAST_AUDIO_TIMESTAMP_PASSED_TO_RENDERER = 8; //microseconds
    private static final int LAST_VIDEO_TIMESTAMP_PASSED_TO_RENDERER = 16; //microseconds
    private static final int SAMPLES_IN_AUDIO_BUFFER = 24;
    private static final int SAMPLES_IN_VIDEO_BUFFER = 32;
    private static final int BYTES_IN_AUDIO_BUFFER = 40;
    private static final int BYTES_IN_VIDEO_BUFFER = 48;
    private static final int SCALED_AUDIO_DELIVERY_FPS = 56;
    private static final int SCALED_VIDEO_DELIVERY_FPS = 64;
    private static final int SCALED_AUDIO_RENDERING_FPS = 72;
    private static final int SCALED_VIDEO_RENDERING_FPS = 80;
    private static final int AUDIO_BITRATE = 96;
    private static final int VIDEO_BITRATE = 104;
    private static final int END_OF_STREAM_STATUS = 88;
    private static final int MOST_RECENT_ERROR_CODE = 112;

    /**
     * The underlying buffer which is shared between native and Java.
     */
    private ByteBuffer mSourceBuffer;

    /**
     * Mutex to prevent the buffer getting into an invalid state when reading values from it
     */
    private final Object mMutex = new Object();

    /**
     * Get the long value stored inside the source buffer at a particular position within the
     * shared memory region.
     *
     * @param position position inside the shared memory region
     * @return the value at that position
     */
    private long getValueFromBuffer(final int position) {
        // The mutex also keeps init from swapping the buffer in the middle of a read. Reading
        // before init fails checkState with IllegalStateException.
        synchronized (mMutex) {
            Preconditions.checkState(mSourceBuffer != null);
            return mSourceBuffer.getLong(position);
        }
    }

    /**
     * Set a long value inside the source buffer.
     *
     * @param position position inside the shared memory region
     * @param value the value to set
     */
    private void setValueToBuffer(final int position, final long value) {
        synchronized (mMutex) {
            // Writes take the same lock as reads, so a read never sees the buffer reference change
            // partway through.
            Preconditions.checkState(mSourceBuffer != null);
            mSourceBuffer.putLong(position, value);
        }
    }

    /**
     * Check for any reported error from the renderer that has caused the playback of the current
     * stream to fail.
     *
     * @return the last reported error code or NATIVE_STATUS_OK if there has not been any error
     *         reported.
     */
    public int checkRendererError() {
        // The stored long is narrowed to int, so only its low 32 bits survive.
        return (int)getValueFromBuffer(MOST_RECENT_ERROR_CODE);
    }

    /**
     * Get the bitrate of the current stream that Native Rendering is playing back.
     *
     * @param sampleType the type of sample to get bitrate for
     * @return the bitrate of the current stream being rendered
     */
    public int getBitrate(final SampleType sampleType) {
        // Any sample type other than VIDEO_SAMPLE reads the audio slot.
        final int value = sampleType == SampleType.VIDEO_SAMPLE ? VIDEO_BITRATE : AUDIO_BITRATE;
        return (int)getValueFromBuffer(value);
    }

    /**
     * Get the current delivery FPS to native renderers.
     *
     * @param sampleType the type of the sample to get delivery FPS metrics for
     * @return the delivery FPS to native renderers, in frames per second
     */
    public double getDeliveryFPS(final SampleType sampleType) {
        final int value = sampleType == SampleType.VIDEO_SAMPLE
                ? SCALED_VIDEO_DELIVERY_FPS : SCALED_AUDIO_DELIVERY_FPS;
        // Native code stores FPS scaled by one million. For example, a stored 29970000 reads back
        // as 29.97 frames per second.
        return getValueFromBuffer(value) / 1e6;
    }

    /**
     * Get the last rendered timestamp from the renderer that has returned latest timestamp.
     *
     * @return the last rendered timestamp value in nanoseconds
     * @throws InvalidRendererTimestampException when the stored timestamp value is not positive
     * or impossibly large
     */
    public long getLastRenderedTimeStampInNanos()
            throws InvalidRendererTimestampException {
        // A value of zero or below counts as invalid, as does anything over one million hours in
        // microseconds. Callers must handle the exception rather than receive a bogus time.
        final long lastRenderedTimeStamp = getValueFromBuffer(LAST_RENDERED_TIMESTAMP);

        // We expect timestamp read from shared buffer to be positive but not too large.
        if (lastRenderedTimeStamp <= 0
            || lastRenderedTimeStamp > IMPOSSIBLY_LARGE_TIMESTAMP_US) {
            throw new InvalidRendererTimestampException(String.format(
                Locale.US, "Invalid last rendered timestamp: %d microseconds", lastRenderedTimeStamp));
        }

        // The shared buffer holds microseconds; convert to nanoseconds.
        return TimeUnit.MICROSECONDS.toNanos(lastRenderedTimeStamp);
    }

    /**
     * @param sampleType the type of sample to get the last time stamp passed to renderer
     *
     * @return the last timestamp value passed to renderer in nanoseconds
     */
    public long getLastTimeStampPassedToRendererInNanos(final SampleType sampleType) {
        long lastTimeStampInUs = getValueFromBuffer(sampleType == SampleType.VIDEO_SAMPLE
                ? LAST_VIDEO_TIMESTAMP_PASSED_TO_RENDERER
                : LAST_AUDIO_TIMESTAMP_PASSED_TO_RENDERER);

        // Negative stored values are clamped to 0, so callers never see a negative timestamp.
        return TimeUnit.MICROSECONDS.toNanos(Math.max(0, lastTimeStampInUs));
    }

    /**
     * @param sampleType the type of sample to check on
     * @return Current number of bytes queued up for the given stream type
     */
    public long getNumberOfBytesInQueue(final SampleType sampleType) {
        final int position = sampleType == SampleType.VIDEO_SAMPLE
                ? BYTES_IN_VIDEO_BUFFER : BYTES_IN_AUDIO_BUFFER;

        return getValueFromBuffer(position);
    }

    /**
     * @param sampleType the type of sample to check on
     * @return Current number of samples queued up for the given stream type
     */
    public long getNumberOfSamplesInQueue(final SampleType sampleType) {
        final int position = sampleType == SampleType.VIDEO_SAMPLE
                ? SAMPLES_IN_VIDEO_BUFFER : SAMPLES_IN_AUDIO_BUFFER;

        return getValueFromBuffer(position);
    }

    /**
     * Get the current rendering FPS according in native renderers.
     *
     * @param sampleType the type of sample to get rendering FPS for
     * @return the rendering FPS as seen by native renderers, in frames per second
     */
    public double getRenderingFPS(final SampleType sampleType) {
        final int value = sampleType == SampleType.VIDEO_SAMPLE
                ? SCALED_VIDEO_RENDERING_FPS : SCALED_AUDIO_RENDERING_FPS;

        // Rendering FPS uses the same one-million scale as delivery FPS.
        return getValueFromBuffer(value) / 1e6;
    }

    /**
     * Returns whether both audio and video streams have reached their EOS
     * @return true if both streams of the playback renderer have reached their EOS
     *         false otherwise
     */
    public boolean haveStreamsReachedEnd() {
        // Bit 0 marks audio EOS and bit 1 marks video EOS, which matches the labels in toString.
        final long streamStatus = getValueFromBuffer(END_OF_STREAM_STATUS);
        boolean status = false;
        long expectedStatus = 3;

        // All valid end-of-stream status flags are bit-masked to the lowest two bits
        if ((streamStatus & ~3) != 0) {
            // Stray high bits are only logged. The method still returns false in that case,
            // because the value cannot equal 3.
            DLog.errorf("INVALID STREAM STATUS FLAGS: 0x%x read from the source buffer",
                    streamStatus);
        } else if (streamStatus != 0) {
            // Debug display
            DLog.devf(
                    streamStatus == 1 ? "Audio stream has reached EOS" :
                        streamStatus == 2 ? "Video stream has reached EOS" :
                            "Audio and video streams have both reached EOS");
        }

        // Only the exact value 3, with both streams ended, returns true. A single stream ending
        // returns false.
        if (streamStatus == expectedStatus) {
            status = true;
        }

        return status;
    }

    /**
     * Initialize native playback status with the provided source buffer.
     *
     * @param sourceBuffer the source buffer used as the shared memory region between Java and
     *                     native rendering.
     */
    public void init(final ByteBuffer sourceBuffer) {
        // Do not copy the reference to the ByteBuffer; use the buffer directly
        synchronized (mMutex) {
            // The byte order is set on the passed buffer object itself, so it also changes how any
            // other holder of that object reads it. Calling init again replaces the buffer for all
            // later reads.
            mSourceBuffer = Preconditions.checkNotNull(sourceBuffer);
            // Little-endian must match the layout written by native code. Otherwise every value
            // reads byte-swapped.
            mSourceBuffer.order(ByteOrder.LITTLE_ENDIAN); //lower order bytes precede the higher
        }
    }

    /**
     * Set the last timestamp that was passed to the renderer for the given sample type.
     *
     * @param sampleType The type of sample to set the last time stamp passed to renderer
     * @param timeStampInNanos the value of the timestamp in nanoseconds
     */
    public void setLastTimeStampPassedToRenderInNanos(final SampleType sampleType,
            final long timeStampInNanos) {
        final int valueArrayIndex = sampleType == SampleType.VIDEO_SAMPLE
                ? LAST_VIDEO_TIMESTAMP_PASSED_TO_RENDERER
                : LAST_AUDIO_TIMESTAMP_PASSED_TO_RENDERER;
        // Negative input is clamped to 0. Nanoseconds are then truncated to microseconds, so 1999
        // ns is stored as 1 us.
        setValueToBuffer(valueArrayIndex,
                TimeUnit.NANOSECONDS.toMicros(Math.max(0, timeStampInNanos)));
    }

    /**
     * @return String representation of the contents of native status
     */
    @Override
    public String toString() {
        String endOfStreamBits = "INVALID";
        String lastRendered = "INVALID";
        try {
            // An invalid rendered timestamp leaves "INVALID" in place, so toString never throws
            // for that reason.
            lastRendered =
                String.format(Locale.US, "%.03fs",
                        TimeUnit.NANOSECONDS.toMillis(getLastRenderedTimeStampInNanos()) / 1000f);
        } catch (final InvalidRendererTimestampException ex) {
            /*
             * Leave value as default
             */
        }

        // Values outside 0 to 3 keep the "INVALID" label.
        final long endOfStreamValue = getValueFromBuffer(END_OF_STREAM_STATUS);
        if (endOfStreamValue == 0) {
            endOfStreamBits = "false";
        } else if (endOfStreamValue == 1) {
            endOfStreamBits = "audio";
        } else if (endOfStreamValue == 2) {
            endOfStreamBits = "video";
        } else if (endOfStreamValue == 3) {
            endOfStreamBits = "audio and video";
        }

        // Each pair lists audio first, then video. Times go through toMillis and then /1000f,
        // which gives seconds at millisecond resolution. For example, 1234567890 ns prints as
        // 1.234s. Each field is read separately, so the snapshot can mix values from different
        // native updates.
        return String
                .format(Locale.US,
                        "LastSubmitted=(%.03fs,%.03fs) LastRendered=%s BufferedSamples=(%d,%d) " +
                                "BufferedBytes=(%d,%d) DeliveryFPS=(%.03f,%.03f) " +
                                "RenderingFPS=(%.03f,%.03f) Bitrate=(%d,%d) " +
                                "ReachedEndOfStream: %s",
                        TimeUnit.NANOSECONDS.toMillis(getLastTimeStampPassedToRendererInNanos(
                                SampleType.AUDIO_SAMPLE)) / 1000f,
                        TimeUnit.NANOSECONDS.toMillis(getLastTimeStampPassedToRendererInNanos(
                                SampleType.VIDEO_SAMPLE)) / 1000f,
                        lastRendered,
                        getNumberOfSamplesInQueue(SampleType.AUDIO_SAMPLE),
                        getNumberOfSamplesInQueue(SampleType.VIDEO_SAMPLE),
                        getNumberOfBytesInQueue(SampleType.AUDIO_SAMPLE),
                        getNumberOfBytesInQueue(SampleType.VIDEO_SAMPLE),
                        getDeliveryFPS(SampleType.AUDIO_SAMPLE),
                        getDeliveryFPS(SampleType.VIDEO_SAMPLE),
                        getRenderingFPS(SampleType.AUDIO_SAMPLE),
                        getRenderingFPS(SampleType.VIDEO_SAMPLE),
                        getBitrate(SampleType.AUDIO_SAMPLE),
                        getBitrate(SampleType.VIDEO_SAMPLE),
                        endOfStreamBits);
    }
}
