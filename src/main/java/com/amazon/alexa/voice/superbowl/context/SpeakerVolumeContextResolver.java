package com.amazon.alexa.voice.superbowl.context;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.amazon.alexa.voice.core.processor.superbowl.ContextResolver;
import com.amazon.alexa.voice.core.processor.superbowl.context.SpeakerVolumeContext;

/**
 * {@link ContextResolver} resolving {@link SpeakerVolumeContext} for the user device.
 */
public final class SpeakerVolumeContextResolver implements ContextResolver<SpeakerVolumeContext> {
    /**
     * To query mute and volume information for the current speaker.
     */
    private final AudioManager audioManager;

    /**
     * Creates a new instance of {@link SpeakerVolumeContextResolver}.
     *
     * @param context The Android {@link Context}, must not be null.
     */
    public SpeakerVolumeContextResolver(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Get the current volume of {@link AudioManager#STREAM_MUSIC} with a scale range of unitOffset
     * to unitRange.
     *
     * @param unitOffset Offset of volume range for speaker volume context.
     * @param unitRange Range of volume for speaker volume context.
     * @return The current bounded and scaled volume as an int.
     */
    private int getCurrentMusicVolume(int unitOffset, int unitRange) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer math multiplies before dividing, so a stream at 7 of 15 gives 0 + 100 * 7 / 15 =
        // 46, truncated; dividing first would give 0 for every level below max.
        int scaledVolume = unitOffset + unitRange * currentVolume / maxVolume;

        return scaledVolume;
    }

    /**
     * Whether the microphone is in the mute state.
     *
     * @return Boolean as to whether the microphone is muted.
     */
    private boolean isMicrophoneMuted() {
        // Reports the microphone mute state rather than the speaker stream, so the result is not
        // used as the context's muted flag.
        return audioManager.isMicrophoneMute();
    }

    @Override
    public SpeakerVolumeContext resolve() {
        return new SpeakerVolumeContext.Builder()
                .muted(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
                        : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
                .volume(getCurrentMusicVolume(0, 100))
                .build();
    }
}
