package com.amazon.alexa.voice.core.audio;

import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.io.IOException;

/**
 * {@link PCML16VolumeSource} is a decorator audio source for linear PCM 16 audio data,
 * which calculate the Root Mean Square (RMS) to estimate the volume of audio data read
 * with {@link AudioSource#read(byte[], int, int)} and report the volume to the listener
 * which you can set with {@link Builder#onVolumeChanged(OnVolumeChangedListener)}
 */
public final class PCML16VolumeSource implements AudioSource {

    private final AudioSource source;
    private final OnVolumeChangedListener listener;
    private final long reportIntervalMillis;
    private final float reportThreshold;

    /**
     * Lower edge of a 150-wide RMS window that follows quiet input down and loud input up.
     */
    private float rmsWindowStart;
    private float currentVolume;
    private float lastReportedVolume;
    /**
     * Starts at zero, so the first read is always past the interval.
     */
    private long startAt;

    PCML16VolumeSource(Builder builder) {
        this.source = builder.source;
        this.listener = builder.onVolumeChangedListener;
        this.reportThreshold = builder.reportThreshold;
        this.reportIntervalMillis = builder.reportIntervalMillis;
    }

    /**
     * Calculates root mean square for audio buffer.
     *
     * The buffer should only contain one channel of audio,
     * stereo buffers should be handled separately.
     *
     * The buffer should contain 16-bit little-endian encoded values.
     *
     * @param buffer audio data.
     * @param offset offset in the buffer where value starts.
     * @param size size of the data to process.
     * @return root mean square.
     */
    float calculateRms(byte[] buffer, int offset, int size) {
        // Each sample is divided by numSamples inside the loop, so the sum is already the mean; an
        // empty read gives NaN after 0/0.
        int numSamples = size / 2;
        float sumSquared = 0.0f;

        // Assumes size is even; an odd size would read one byte past the data.
        for (int i = 0; i < size; i += 2) {
            final int pos = offset + i;
            // Combine two bytes into one little-endian encoded value.
            final float pcm16 = (short) ((buffer[pos] & 0xFF) + ((buffer[pos + 1] & 0xFF) << 8));
            sumSquared += pcm16 * pcm16 / numSamples;
        }
        return (float) Math.sqrt(sumSquared);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        int read = source.read(buffer, offset, size);
        // End of the stream, do not process audio.
        if (read == -1) {
            return read;
        }
        float rms = calculateRms(buffer, offset, read);

        // Width of the RMS window; RMS values at or below the window start count as silence.
        final float RMS_THRESHOLD_RANGE = 150.0f;
        // Quieter input lowers the window, making that level the new silence floor.
        if (rms < rmsWindowStart) {
            rmsWindowStart = rms;
        } else if (rms > rmsWindowStart + RMS_THRESHOLD_RANGE) {
            // Shift the window up for loud input.
            rmsWindowStart = rms - RMS_THRESHOLD_RANGE;
        }
        // Maps RMS into 0..1 across the window, e.g. rmsWindowStart 100 and rms 175 give 0.5.
        rms = Math.min(1.0f, Math.max(0.0f,
                (rms - rmsWindowStart) / (rmsWindowStart + RMS_THRESHOLD_RANGE - rmsWindowStart)));

        // Running average to have smooth volume transition.
        if (currentVolume == 0.0f) {
            currentVolume = rms;
        } else {
            currentVolume = (currentVolume + rms) / 2;
        }

        long time = System.currentTimeMillis();
        // Report volume change only over time interval and if volume change is more than given threshold.
        if (time - startAt >= reportIntervalMillis) {
            // Only when both the interval has passed and the change reaches the threshold is a
            // report made; otherwise averaging continues.
            if (Math.abs(lastReportedVolume - currentVolume) >= reportThreshold) {
                listener.onVolumeChanged(currentVolume);
                lastReportedVolume = currentVolume;
                currentVolume = 0.0f;
                startAt = time;
            }
        }
        return read;
    }

    /**
     * Volume changed event listener.
     */
    public interface OnVolumeChangedListener {
        /**
         * Called when volume must be processed.
         */
        void onVolumeChanged(float volume);
    }

    /**
     * Builder for PCML16VolumeSource.
     */
    public static final class Builder {
        AudioSource source;
        OnVolumeChangedListener onVolumeChangedListener;
        long reportIntervalMillis;
        float reportThreshold;

        /**
         * Creates @{PCML16VolumeSource} builder for given audio source.
         *
         * @param source the audio source.
         */
        public Builder(AudioSource source) {
            this.source = source;
            // Defaults: at most one report every 120 ms and only for a change of at least 0.2.
            this.reportIntervalMillis = 120L;
            this.reportThreshold = 0.2f;
        }

        /**
         * Creates new instance of @{PCML16VolumeSource} built from this builder.
         */
        public PCML16VolumeSource build() {
            Preconditions.notNull(source, "source == null");
            Preconditions.notNull(onVolumeChangedListener, "onVolumeChangedListener == null");
            Preconditions.min(reportIntervalMillis, 0L, "reportIntervalMillis cannot be negative");
            // Threshold must lie within 0..1 since volumes are normalised to that range.
            Preconditions.range(reportThreshold, 0.0F, 1.0F, "reportThreshold has to be in range from 0 to 1");

            return new PCML16VolumeSource(this);
        }

        /**
         * Sets listener of volume data changes which invoke onVolumeChanged(float)
         * with volume data in the range from 0 (silence) to 1 (loudest) only if
         * reported volume changes enough
         * (volume change is at least 0.2 and at least 120 ms passed since the last report).
         */
        public Builder onVolumeChanged(OnVolumeChangedListener onVolumeChangedListener) {
            this.onVolumeChangedListener = onVolumeChangedListener;
            return this;
        }
    }
}
