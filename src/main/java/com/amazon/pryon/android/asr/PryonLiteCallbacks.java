package com.amazon.pryon.android.asr;

/**
 * Receives the events forwarded from PryonLite's native callbacks.
 */
public interface PryonLiteCallbacks {
    // Wake word detected callback.
    // |name| - Wake word utterance.
    // |startPosRPWMs| - Wake word audio start position in ms.
    // |endPosRPWMs| - Wake word audio end position in ms.
    void wakeWordDetected(String name, long startPosRPWMs, long endPosRPWMs);

    // VAD state changed callback.
    // |newState| - New VAD state.
    void vadStateChanged(int newState);
}
