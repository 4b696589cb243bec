package com.amazon.avod.content.smoothstream.manifest;

import com.amazon.avod.media.AudioFormat;

import org.json.JSONObject;

/**
 * A quality level of an audio stream.
 */
public interface AudioQualityLevel extends QualityLevel {
    /** @return the sampling rate, in Hz. */
    int getSampleRate();

    /**
     * The number of audio channels, for example 2 for stereo.
     */
    int getNumChannels();

    /**
     * The bit depth of each sample, for example 16.
     */
    int getBitsPerSample();

    /** @return the audio format tag (WAVEFORMATEX wFormatTag) of the stream. */
    int getAudioTag();

    /** @return the channel layout of the level. */
    AudioFormat getAudioFormat();

    /** @return the level's attributes for diagnostics. */
    JSONObject toJson();
}
