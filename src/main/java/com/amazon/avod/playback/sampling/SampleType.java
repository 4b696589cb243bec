/*
 * Kinds of media a sample can hold: audio, video or subtitle.
 */
package com.amazon.avod.playback.sampling;

public enum SampleType {
    AUDIO_SAMPLE,
    VIDEO_SAMPLE,
    SUBTITLE_SAMPLE
}
