package com.amazon.alexa.voice.pryon.asr;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.amazon.pryon.android.asr.PryonLite;
import com.amazon.pryon.android.asr.PryonLiteCallbacks;

/**
 * Listens on the microphone for the wake word: while started, a capture thread reads 16 kHz mono
 * PCM and pushes it frame by frame into the PryonLite engine, whose detections go to the
 * callbacks set here. Where the engine's native library is missing the detector stays idle.
 */
public class PryonWakeWordDetectorCompat {
    private static final String TAG = "PryonWakeWordDetector";
    private static final int SAMPLE_RATE_HZ = 16000;

    private final PryonLite mPryonLite;
    private final boolean mUseVoiceCommunicationSource;
    private final boolean mLogDetections;
    /**
     * Volatile because setSensitivityThreshold reads it without the lock.
     */
    private volatile boolean mEngineReady;
    private volatile PryonLiteCallbacks mCallbacks;
    private Thread mCaptureThread;
    private volatile boolean mCapturing;

    /**
     * @param config the engine's configuration (model, threshold, VAD)
     * @param useVoiceCommunicationSource record from the voice-communication source (with echo
     *                                    cancelling) instead of the voice-recognition source
     * @param logDetections log each detection
     */
    public PryonWakeWordDetectorCompat(PryonLite.Config config, boolean useVoiceCommunicationSource, boolean logDetections) {
        mUseVoiceCommunicationSource = useVoiceCommunicationSource;
        mLogDetections = logDetections;
        mPryonLite = new PryonLite(new PryonLiteCallbacks() {
            @Override
            public void wakeWordDetected(String name, long startPosRPWMs, long endPosRPWMs) {
                if (mLogDetections) {
                    Log.i(TAG, "Wake word " + name + " at " + startPosRPWMs + "-" + endPosRPWMs + " ms");
                }
                // The field is read once so that a concurrent removePryonLiteCallbacks between the
                // check and the call cannot cause a NullPointerException.
                final PryonLiteCallbacks callbacks = mCallbacks;
                if (callbacks != null) {
                    callbacks.wakeWordDetected(name, startPosRPWMs, endPosRPWMs);
                }
            }

            @Override
            public void vadStateChanged(int newState) {
                final PryonLiteCallbacks callbacks = mCallbacks;
                if (callbacks != null) {
                    callbacks.vadStateChanged(newState);
                }
            }
        });
        boolean ready = false;
        // A null config or a missing native library leaves mEngineReady false, so start() and
        // setSensitivityThreshold do nothing.
        if (PryonLite.isAvailable() && config != null) {
            final int result = mPryonLite.initialize(config);
            // initialize reports success as 0. Any other value is logged and leaves the engine
            // unused.
            ready = result == 0;
            if (!ready) {
                Log.e(TAG, "PryonLite initialize failed: " + result);
            }
        } else {
            Log.w(TAG, "PryonLite engine is not available; wake word detection is off");
        }
        mEngineReady = ready;
    }

    public void setPryonLiteCallbacks(PryonLiteCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void removePryonLiteCallbacks() {
        mCallbacks = null;
    }

    /** Starts listening; does nothing while already listening or without an engine. */
    public synchronized void start() {
        if (!mEngineReady || mCapturing) {
            return;
        }
        // The flag is set before the thread starts, so a second start() returns early and stop()
        // can end the loop.
        mCapturing = true;
        mCaptureThread = new Thread(this::capture, "PryonWakeWordCapture");
        mCaptureThread.start();
    }

    @SuppressLint("MissingPermission")
    private void capture() {
        // The engine decides the frame size, and every pushAudio call gets exactly this many
        // samples.
        final int samplesPerFrame = mPryonLite.getSamplesPerFrame();
        final int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE_HZ,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        try {
            // The buffer holds at least four frames of 16-bit samples, or the platform minimum if
            // that is larger. For example, 160 samples per frame gives 160*2*4 = 1280 bytes.
            record = new AudioRecord(
                    mUseVoiceCommunicationSource ? MediaRecorder.AudioSource.VOICE_COMMUNICATION
                            : MediaRecorder.AudioSource.VOICE_RECOGNITION,
                    SAMPLE_RATE_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, samplesPerFrame * 2 * 4));
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not open the microphone", e);
            // This failure happens before the finally block, so the flag is cleared here to let
            // start() try again.
            mCapturing = false;
            return;
        }
        try {
            // Returning here still runs the finally block, which releases the unusable recorder.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "Microphone is not initialized");
                return;
            }
            record.startRecording();
            final short[] frame = new short[samplesPerFrame];
            while (mCapturing) {
                int read = 0;
                // read() may return fewer samples than asked for, so reading continues until the
                // frame is full. Checking mCapturing lets stop() cut a partial frame short.
                while (mCapturing && read < frame.length) {
                    final int n = record.read(frame, read, frame.length - read);
                    if (n < 0) {
                        Log.e(TAG, "Microphone read failed: " + n);
                        return;
                    }
                    read += n;
                }
                // A frame cut short by stop() is dropped, so the engine only ever gets whole
                // frames.
                if (read == frame.length) {
                    mPryonLite.pushAudio(frame);
                }
            }
        } finally {
            // The flag is cleared on every exit, including a read error, so start() can open the
            // microphone again.
            mCapturing = false;
            record.release();
        }
    }

    /** Stops listening and waits for the capture thread to end. */
    public void stop() {
        final Thread thread;
        // The flag and the thread are swapped under the same lock that start() uses, so the thread
        // joined is the one this call stopped.
        synchronized (this) {
            mCapturing = false;
            thread = mCaptureThread;
            mCaptureThread = null;
        }
        // Detection callbacks may run on the capture thread. Joining it from there would never
        // return, so such a call only clears the flag.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // The interrupt status is restored, and the capture thread may still be running
                // when this returns.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Stops listening and frees the engine; the detector cannot be started again. */
    public void release() {
        // Stopping first makes sure the capture thread has finished feeding the engine before the
        // engine is destroyed.
        stop();
        synchronized (this) {
            // The engine is destroyed only while ready, so a second release() does nothing.
            if (mEngineReady) {
                mEngineReady = false;
                mPryonLite.destroy();
            }
        }
    }

    /** Sets the engine's detection threshold; returns the engine's result, or -1 without an engine. */
    public int setSensitivityThreshold(int value) {
        return mEngineReady ? mPryonLite.setDetectionThreshold(value) : -1;
    }
}
