// Stand-in for the Bluefront voice activity detector of the Blueshift speech library
// (com.amazon.blueshift.bluefront.android.vad), a native engine that no registry serves. The
// real one classifies each frame with a trained model; this one calls a frame speech when its
// RMS level rises clearly above the running noise floor.
package com.amazon.blueshift.bluefront.android.vad;

import java.io.Closeable;

public abstract class AbstractVAD implements Closeable {
    /** RMS (of 16-bit samples) below which a frame is never speech. */
    private static final double MIN_SPEECH_RMS = 500.0;
    /** How far above the noise floor a frame must be to count as speech. */
    private static final double SPEECH_TO_NOISE_RATIO = 3.0;

    private double noiseFloor = -1;
    private boolean closed;

    /**
     * Whether the given frame holds speech.
     * @param frame 16-bit PCM samples of one frame
     * @param sampleRate the samples' rate in Hz
     */
    public boolean isSpeech(short[] frame, int sampleRate) {
        if (closed) {
            throw new IllegalStateException("VAD is closed");
        }
        if (frame == null || frame.length == 0 || sampleRate <= 0) {
            return false;
        }
        double sum = 0;
        for (short sample : frame) {
            sum += (double) sample * sample;
        }
        final double rms = Math.sqrt(sum / frame.length);
        if (noiseFloor < 0) {
            noiseFloor = rms;
        }
        final boolean speech = rms >= MIN_SPEECH_RMS && rms >= noiseFloor * SPEECH_TO_NOISE_RATIO;
        if (!speech) {
            // The floor follows the quiet frames slowly.
            noiseFloor = noiseFloor * 0.95 + rms * 0.05;
        }
        return speech;
    }

    @Override
    public void close() {
        closed = true;
    }
}
