/*
 * Holds an audio format's mime type, sample rate, bit rate and channel count as immutable values,
 * with value-based equals, hashCode and toString. Only the mime is validated; the numeric fields
 * are stored as given.
 */
package com.amazon.alexa.voice.core.audio;

import com.amazon.alexa.voice.core.AudioFormat;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

/**
 * An AudioFormat implementation that holds basic audio information.
 */
public final class SimpleAudioFormat implements AudioFormat {
    private final String mime;
    private final int sampleRate;
    private final int bitRate;
    private final int channelCount;


    /**
     * SimpleAudioFormat constructor.
     *
     * @param mime mime
     * @param sampleRate sample rate in Hz
     * @param bitRate bit rate in bit/sec
     * @param channelCount number of channels in the audio sample
     */
    public SimpleAudioFormat(String mime, int sampleRate, int bitRate, int channelCount) {
        // The mime must be non-null because equals and hashCode call methods on it; zero or
        // negative numbers are accepted unchanged.
        Preconditions.notNull(mime, "mime == null");

        this.mime = mime;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
        this.channelCount = channelCount;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check, together with the final class, means only other SimpleAudioFormat
        // instances can compare equal, even if another AudioFormat holds the same values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SimpleAudioFormat that = (SimpleAudioFormat) o;

        // The cheap int comparisons run first, so the string comparison only happens when all
        // three numbers match.
        return sampleRate == that.sampleRate && bitRate == that.bitRate
                && channelCount == that.channelCount && mime.equals(that.mime);
    }

    @Override
    public int getBitRate() {
        return this.bitRate;
    }

    @Override
    public int getChannelCount() {
        return this.channelCount;
    }

    @Override
    public String getMime() {
        return this.mime;
    }

    @Override
    public int getSampleRate() { return this.sampleRate; }

    @Override
    public int hashCode() {
        // Folds the same four fields that equals compares, so equal formats always get equal hash
        // codes.
        int result = mime.hashCode();
        result = 31 * result + sampleRate;
        result = 31 * result + bitRate;
        result = 31 * result + channelCount;
        return result;
    }

    @Override
    public String toString() {
        return "SimpleAudioFormat{" +
                "mime='" + mime + '\'' +
                ", sampleRate=" + sampleRate +
                ", bitRate=" + bitRate +
                ", channelCount=" + channelCount +
                '}';
    }
}
