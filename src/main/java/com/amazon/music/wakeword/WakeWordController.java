/*
 * Runs a Pryon wake word detector in step with app focus changes and the Alexa UI opening and
 * closing. The constructor builds the detector, and a null detector means not initialized: the
 * start, stop, exit, UI and focus methods then report PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED
 * and return. Starting is deferred: startWakeWordDetection checks microphone permission and the
 * enabled flag, then posts a runnable 300 ms later that starts the detector only if the app is in
 * the foreground. Stopping is immediate. After exit releases and clears the detector, every such
 * call takes the not-initialized path.
 */
package com.amazon.music.wakeword;

import static com.amazon.music.wakeword.WakeWordErrorHandler.WakeWordErrorType.MICROPHONE_PERMISSIONS_REVOKED;
import static com.amazon.music.wakeword.WakeWordErrorHandler.WakeWordErrorType.PRYON_LIBRARY_ERROR;
import static com.amazon.music.wakeword.WakeWordErrorHandler.WakeWordErrorType.PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.amazon.alexa.voice.pryon.asr.PryonWakeWordDetectorCompat;
import com.amazon.pryon.android.asr.PryonLite;
import com.amazon.pryon.android.asr.PryonLiteCallbacks;

public class WakeWordController {
    private static final String TAG = "WakeWordController";
    private PryonWakeWordDetectorCompat pryonWakeWordDetectorCompat;
    private ApplicationForegroundProvider applicationForegroundProvider;
    private Context context;
    private WakeWordErrorHandler wakeWordErrorHandler;
    /**
     * Built with no Looper argument, so it binds to the constructing thread's Looper; the
     * controller must be created on a thread that has one, and the delayed start runs there.
     */
    private Handler handler = new Handler();
    /**
     * Starts true and is read only by startWakeWordDetection, so changing it neither stops a
     * running detector nor cancels a start already posted.
     */
    private boolean isEnabled = true;

    /**
     * Re-checks state because exit or a focus change can happen during the delay: a cleared
     * detector or a null provider makes it do nothing, and a background app leaves the detector
     * stopped.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isInitialized() || applicationForegroundProvider == null) {
                return;
            }

            if (applicationForegroundProvider.isApplicationInForeground()) {
                Log.i(TAG, "Starting WakeWord detection.");
                pryonWakeWordDetectorCompat.start();
            }
        }
    };

    public WakeWordController(final Context context,
                       PryonLite.Config pryonConfiguration,
                       PryonLiteCallbacks pryonLiteCallbacks,
                       ApplicationForegroundProvider applicationForegroundProvider) {
        // Keeping the application context means the controller holds no reference to the Activity
        // or Service that was passed in.
        this.context = context.getApplicationContext();
        wakeWordErrorHandler = new WakeWordErrorHandler();
        this.applicationForegroundProvider = applicationForegroundProvider;
        initializePryon(this.context, pryonConfiguration, pryonLiteCallbacks);
    }

    private void initializePryon(Context context,
                                 PryonLite.Config pryonConfiguration,
                                 PryonLiteCallbacks pryonLiteCallbacks) {
        pryonWakeWordDetectorCompat = new PryonWakeWordDetectorCompat(
                                                                 pryonConfiguration,
                                                                    false,
                                                            false);
        // On a null detector, PRYON_LIBRARY_ERROR is reported and no callbacks are attached, so
        // the detector never gets the caller's callbacks.
        if (!isInitialized()) {
            String errorMessage = "Initialization failed for some reason.";
            wakeWordErrorHandler.handleError(PRYON_LIBRARY_ERROR, errorMessage);
        } else {
            pryonWakeWordDetectorCompat.setPryonLiteCallbacks(pryonLiteCallbacks);
        }
    }

    @SuppressLint("AlextWakeWord")
    public static boolean isMicrophonePermissionsStillAvailable(final Context context) {
        // Checked on each start attempt, so a permission withdrawn while the app runs is caught
        // the next time detection is started.
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public void alexaUiClosed() {
        if (!isInitialized()) {
            String errorMessage = "Failing to start detection when alexa ui is closed.";
            wakeWordErrorHandler.handleError(PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED, errorMessage);
            return;
        }

        // A null provider doesn't block here, but the delayed runnable returns early without one,
        // so detection only begins when a provider is set.
        if (applicationForegroundProvider != null && !applicationForegroundProvider.isApplicationInForeground()) {
            return;
        }

        startWakeWordDetection();
    }

    public void alexaUiOpened() {
        if (!isInitialized()) {
            String errorMessage = "Failing to stop detection when alexa ui is opened.";
            wakeWordErrorHandler.handleError(PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED, errorMessage);
            return;
        }

        Log.i(TAG, "Stopping WakeWord detection due to Alexa ui opened.");
        pryonWakeWordDetectorCompat.stop();
    }

    /**
     * Stops detection and releases the wake word detector.
     */
    public void exit() {
        if (!isInitialized()) {
            String errorMessage = "Failing to exit.";
            wakeWordErrorHandler.handleError(PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED, errorMessage);
            return;
        }

        Log.i(TAG, "Stopping WakeWord detection due to exit method called.");
        // Stops before detaching callbacks and releasing, and clears the field last, so later
        // calls and any start still queued see a null detector and do nothing.
        pryonWakeWordDetectorCompat.stop();
        pryonWakeWordDetectorCompat.removePryonLiteCallbacks();
        pryonWakeWordDetectorCompat.release();
        pryonWakeWordDetectorCompat = null;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    boolean isInitialized() {
        return pryonWakeWordDetectorCompat != null;
    }

    public void notifyAppFocusChanged(boolean isAppInBackground) {
        if (!isInitialized()) {
            String errorMessage = "Failing to stop/start detection when the app focus has changed." +
                    " isAppInBackground: " + isAppInBackground;
            wakeWordErrorHandler.handleError(PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED, errorMessage);
            return;
        }

        if (isAppInBackground) {
            // Cancels a queued start first, so a start posted just before the app went to the
            // background cannot restart the detector after this stop.
            handler.removeCallbacks(runnable);
            Log.i(TAG, "Stopping WakeWord detection due to app being in the background.");
            pryonWakeWordDetectorCompat.stop();
        } else {
            startWakeWordDetection();
        }
    }

    public int setDetectionThreshold(int value) {
        if (pryonWakeWordDetectorCompat == null) {
            // Returns -1 without reporting an error; otherwise it passes the detector's own result
            // straight back.
            return -1;
        }

        return pryonWakeWordDetectorCompat.setSensitivityThreshold(value);
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    /**
     * @deprecated  Use {@link #setEnabled(boolean)} instead.
     */
    @Deprecated
    public void setUserEnabled(boolean enabled) {
        // Sets the same flag as setEnabled, with the same effect.
        this.isEnabled = enabled;
    }

    public void startWakeWordDetection() {
        if (!isInitialized()) {
            String errorMessage = "Failing to start detection.";
            wakeWordErrorHandler.handleError(PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED, errorMessage);
            return;
        }
        if (!isMicrophonePermissionsStillAvailable(context)) {
            wakeWordErrorHandler.handleError(MICROPHONE_PERMISSIONS_REVOKED, "Failing to start wakeWord detection");
            return;
        }
        // Disabled is a silent return, unlike the two checks above, which report errors and send
        // metrics.
        if (!isEnabled) return;

        // Removing before posting collapses repeated calls: calls at 0 ms and 200 ms yield one
        // start at 500 ms.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 300);
    }

    public void stopWakeWordDetection() {
        if (!isInitialized()) {
            String errorMessage = "Failing to stop detection.";
            wakeWordErrorHandler.handleError(PRYON_WAKE_WORD_DETECTOR_IS_NOT_INITIALIZED, errorMessage);
            return;
        }

        Log.i(TAG, "Stopping WakeWord detection for a generic reason.");
        pryonWakeWordDetectorCompat.stop();
    }
}
