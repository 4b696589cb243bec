/*
 * Turns each WakeWordErrorType into a log line and a "wakeWordError" flex metrics event whose
 * first string field names the type. A null type is logged and dropped with no event. Only the
 * REVOKED and NOT_INITIALIZED cases put the caller's message in the log; NOT_AVAILABLE logs as a
 * warning and the rest as errors.
 */
package com.amazon.music.wakeword;

import android.util.Log;

import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

public class WakeWordErrorHandler {
    private static final String TAG = "WakeWordErrorHandler";

    public enum WakeWordErrorType {
        MICROPHONE_PERMISSIONS_REVOKED,
        MICROPHONE_PERMISSIONS_NOT_AVAILABLE,
        PRYON_LIBRARY_ERROR,
        PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED
    }

    /**
     * Builds the event with the given tag as its first flex string and hands it to the shared
     * metrics manager from MetricsHolder.
     */
    private void sendFlexEvent(final String flexString1) {
        FlexEvent flexEvent = FlexEvent.builder("wakeWordError").withFlexStr1(flexString1).build();
        MetricsHolder.getManager().handleEvent(flexEvent);
    }

    public void handleError(final WakeWordErrorType wakeWordErrorType, final String errorMessage) {
        if (wakeWordErrorType == null) {
            Log.e(TAG, "wakeWordErrorType is null. Exiting handleError method.");
            return;
        }

        // The four cases cover all enum constants, so each non-null type sends exactly one event.
        switch (wakeWordErrorType) {
            case MICROPHONE_PERMISSIONS_NOT_AVAILABLE:
                String microphonePermissionNotAvailableFlexString = "microphonePermissionNotAvailable";
                Log.w(TAG, "Micrpohone permission is not available.");
                sendFlexEvent(microphonePermissionNotAvailableFlexString);
                break;
            case MICROPHONE_PERMISSIONS_REVOKED:
                String microphonePermissionRevokedFlexString = "microphonePermissionRevoked";
                Log.e(TAG, "Microphone permission is revoked. " + errorMessage);
                sendFlexEvent(microphonePermissionRevokedFlexString);
                break;
            case PRYON_LIBRARY_ERROR:
                String pryonLibraryErrorFlexString = "pryonLibraryError";
                // The caller's message is not logged for this type; only the fixed text appears.
                Log.e(TAG, "There was an error initializing Pryon.");
                sendFlexEvent(pryonLibraryErrorFlexString);
                break;
            case PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED:
                String pryonWakeWordDetectorIsNotInitialized = "pryonNotInitialized";
                Log.e(TAG, "PryonWakeWordDetector is null. " + errorMessage);
                sendFlexEvent(pryonWakeWordDetectorIsNotInitialized);
                break;
        }
    }
}
