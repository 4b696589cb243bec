package com.amazon.avod.playback.smoothstream;

/**
 * Quality level of an audio stream.
 */
@Deprecated
public interface AudioQualityLevel extends QualityLevel {
    /**
     * The manifest's AudioTag: the audio format as an integer code.
     */
    int getAudioTag();

    int getBitsPerSample();

    int getNumChannels();

    int getSampleRate();

    boolean isAtmos();
}
