package com.amazon.pryon.android.asr;

/**
 * Java side of the native pryon-lite-jni library; the native code calls back into the public on*
 * methods.
 */
public class PryonLite {
    /**
     * False when the native library could not be loaded; the native methods can only be used when
     * this is true.
     */
    static private boolean available;
    static {
        boolean loaded = false;
        try {
            System.loadLibrary("pryon-lite-jni");
            loaded = true;
        } catch (UnsatisfiedLinkError error) {
        }
        available = loaded;
    }
    // Config structure.
    public static class Config {
        // VAD flag. Set to true to enable voice activity detection.
        public boolean useVad;
        // Low latency activation flag.
        public boolean lowLatency;
        // Detection threshold.
        public int detectThreshold;
        // Model binary bytes.
        public byte[] model;
    };

    // Constructor.
    public PryonLite(PryonLiteCallbacks callbacks) {
        callbacks_ = callbacks;
    }

    static public boolean isAvailable() {
        return available;
    }

    // Initialize PryonLite with |config|.
    public native int initialize(Config config);

    // Push |audio| to pryon lite.
    public native int pushAudio(short[] audio);

    // Destroy pryon lite.
    public native void destroy();

    // Return the number of audio samples pryon lite processes per call to pushAudio.
    public native int getSamplesPerFrame();

    // Set pryon lite detection threshold.
    public native int setDetectionThreshold(int value);

    private PryonLiteCallbacks callbacks_;

    // Native callbacks. Must be public.
    public void onWakeWordDetected(String name, long startPosRPWMs, long endPosRPWMs) {
        callbacks_.wakeWordDetected(name, startPosRPWMs, endPosRPWMs);
    }
    public void onVADStateChanged(int newState) {
        callbacks_.vadStateChanged(newState);
    }
}
