package com.amazon.alexa.voice.core.internal;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Takes the audio focus for a stream while voice audio plays or records. acquire() returns a
 * handle to give back to release(); a null handle means the focus was not granted.
 */
public final class AudioFocusManager {
    private final AudioManager audioManager;
    private final int streamType;

    public AudioFocusManager(final Context context, final int streamType) {
        // One AudioManager per instance, used both to request and to abandon the focus.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.streamType = streamType;
    }

    public Object acquire() {
        // Transient focus that lets other apps keep playing at reduced volume.
        final AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build())
                .build();
        final int result = audioManager.requestAudioFocus(request);
        // The request itself is the handle, so release abandons exactly the request that was
        // granted.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? request : null;
    }

    public void release(final Object focus) {
        // A null handle, from focus not granted, makes release do nothing.
        if (focus instanceof AudioFocusRequest) {
            audioManager.abandonAudioFocusRequest((AudioFocusRequest) focus);
        }
    }
}
