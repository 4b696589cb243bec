package com.amazon.music.media.playback.util;

import com.amazon.digitalmusicplayback.AudioAttributes;
import com.amazon.digitalmusicplayback.DeviceCapability;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackAudioQuality;
import com.amazon.music.media.playback.PlayerCapabilities;

/**
 * Translates the playback engine's attribute types into the playback library's own domain types.
 */
public final class DomainModelTranslator {

    /**
     * Not instantiable; all methods are static.
     */
    private DomainModelTranslator() {
    }

    /** The attributes of the audio the engine is playing now; UNKNOWN when it reports none. */
    public static PlaybackAttributes translateCurrrentPlaybackAttributes(AudioAttributes audioAttributes) {
        if (audioAttributes == null) {
            return PlaybackAttributes.UNKNOWN;
        }
        // Only the quality is mapped. Bitrate, bit depth and sample rate pass through as the
        // engine reports them.
        return new PlaybackAttributes(
                PlaybackAudioQuality.fromPlayerAudioQuality(audioAttributes.getAudioQuality()),
                audioAttributes.getBitrate(),
                audioAttributes.getBitDepth(),
                audioAttributes.getSampleRate());
    }

    /**
     * The best attributes the content is available in. The engine gives no bitrate for them, so
     * it reads -1 (unknown), as in PlaybackAttributes.UNKNOWN.
     */
    public static PlaybackAttributes translateBestAvailablePlaybackAttributes(AudioAttributes audioAttributes) {
        if (audioAttributes == null) {
            return PlaybackAttributes.UNKNOWN;
        }
        return new PlaybackAttributes(
                PlaybackAudioQuality.fromPlayerAudioQuality(audioAttributes.getBestAvailableAudioQuality()),
                -1,
                audioAttributes.getBestAvailableBitDepth(),
                audioAttributes.getBestAvailableSampleRate());
    }

    /** The device's capabilities as the player sees them; hi-res support follows UHD support. */
    public static PlayerCapabilities translate(DeviceCapability deviceCapability) {
        // Unlike the attribute translations, which return UNKNOWN, this returns null for null
        // input, so callers must check the result.
        if (deviceCapability == null) {
            return null;
        }
        return new PlayerCapabilities(
                deviceCapability.getSupportsUHD(),
                deviceCapability.getMaximumBitDepth(),
                deviceCapability.getMaximumSampleRate());
    }
}
