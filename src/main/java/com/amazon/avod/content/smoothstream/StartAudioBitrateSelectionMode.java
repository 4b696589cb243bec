package com.amazon.avod.content.smoothstream;

/**
 * How the audio stream and quality a session starts with are chosen.
 */
public enum StartAudioBitrateSelectionMode {
    /** From the audio format (codec, channels) the device prefers. */
    AUDIO_FORMAT_BASED,
    /** From the bandwidth seen in earlier sessions. */
    NETWORK_HISTORY_BASED,
    /** At the fixed audio bitrate of the configuration. */
    FIXED
}
