/*
 * Lazily creates one shared instance through the holder-class idiom and exposes whether optical
 * audio output is enabled. The flag starts false and is volatile, so reads see its latest written
 * value.
 */
package com.amazon.avod.media.playback.render;

public class AudioOutputSettings {
    private volatile boolean mIsOpticalOutputEnabled = false;

    public static AudioOutputSettings getInstance() {
        return SingletonHolder.mAudioOutputSettings;
    }

    private AudioOutputSettings() {}

    public boolean isOpticalOutputEnabled() {
        return mIsOpticalOutputEnabled;
    }

    private static class SingletonHolder {
        private static final AudioOutputSettings mAudioOutputSettings = new AudioOutputSettings();
    }
}
