/*
 * Lazily created singleton that wraps the system AudioManager for the music stream. It reads the
 * current and maximum volume, and sets the volume with the system volume UI shown. It also keeps a
 * mute mode and a pre-mute volume that callers store and read back.
 */
package com.amazon.mp3.playback.service.volume;

import android.content.Context;
import android.media.AudioManager;

import com.amazon.mp3.AmazonApplication;

public final class VolumeController {
    public enum MuteMode {
        MUTE_ON,
        MUTE_OFF;
    }

    private static VolumeController sInstance;

    private AudioManager mAudioManager;
    /**
     * Null until setMuteMode or setVolume runs; setVolume switches to MUTE_ON only when this is
     * already MUTE_OFF.
     */
    private MuteMode mMuteMode;
    private int mVolumeBeforeMute;

    private VolumeController() {
        mAudioManager = (AudioManager)AmazonApplication.getContext()
               .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the AudioManager comes
     * from the application context, not from a caller's.
     */
    public static synchronized VolumeController get() {
        if (sInstance == null) {
            sInstance = new VolumeController();
        }

        return sInstance;
    }

    public int getCurrentVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaximumVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public MuteMode getMuteMode() {
        return mMuteMode;
    }

    public int getVolumeBeforeMute() {
        return mVolumeBeforeMute;
    }

    public void setMuteMode(MuteMode muteMode) {
        mMuteMode = muteMode;
    }

    /**
     * Sets the volume and flags it against a muted state accordingly, if needed
     */
    public void setVolume(int newVolume) {
        // Turn the mute hint on if the new volume is 0 and it was off, otherwise turn it off
        if (newVolume <= 0 && getMuteMode() == MuteMode.MUTE_OFF) {
            // Example: volume 0 with mode MUTE_OFF gives MUTE_ON, and any positive volume gives
            // MUTE_OFF.
            setMuteMode(MuteMode.MUTE_ON);
        } else {
            setMuteMode(MuteMode.MUTE_OFF);
        }

        // FLAG_SHOW_UI shows the system volume panel; the value is passed through as given, with
        // no clamping here.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI);
    }

    public void setVolumeBeforeMute(int volume) {
        mVolumeBeforeMute = volume;
    }
}
