/*
 * Declares an audio output that takes decoded samples through offerSample, is driven by start,
 * pause, flush and release, and reports completion through a finished listener.
 */
package app.audio.tracks;

import app.audio.codec.AudioData;
import app.audio.codec.AudioDecoder;

public interface AudioRenderer {
    void flush();
    boolean isRunning();
    void pause();
    void release();
    boolean offerSample(AudioData audioData);
    void setFinishedListener(AudioDecoder.AudioTrackFinishedListener audioTrackFinishedListener);
    void setVolume(float volume);
    void start();

    interface DecoderCallback {
        void onReady();
        void onRelease();
        void onVolumeChanged(float volume);
        void onInput(byte[] bArr, long j) throws InterruptedException;
    }
}
