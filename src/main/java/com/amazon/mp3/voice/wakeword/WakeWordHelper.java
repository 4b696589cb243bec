package com.amazon.mp3.voice.wakeword;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.AccountStateCheckActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.service.ServiceUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenWakeLock;
import com.amazon.mp3.voice.onboarding.AlexaOnboardingUtil;
import com.amazon.mp3.voice.onboarding.OnboardingWorkflowManagerFactory;
import com.amazon.music.wakeword.WakeWordController;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Utility for managing wake word service.
 */
public class WakeWordHelper {
    private static final String TAG = "WakeWordHelper";
    private static final long STOP_SERVICE_DELAY_MS = TimeUnit.SECONDS.toMillis(20);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean stopWakeWordServiceAfterDelay = false;

    /**
     * Returns whether {@link WakeWordService} is currently running.
     *
     * @param context context of the running service
     * @return true if the service is currently running
     */
    public static boolean isWakeWordServiceRunning(Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (am == null) {
            Log.warning(
                TAG,
                "The Activity manager is null when checking if the WakeWord service is null. Assuming it is not running."
            );
            return false;
        }

        // A pending delayed stop counts as not running, so a resume cancels the stop and starts
        // the service again; every callback on the shared main-thread handler is dropped, not just
        // the stop.
        if (stopWakeWordServiceAfterDelay) {
            // A delayed stop is pending: cancel it and report the service as not running
            sHandler.removeCallbacksAndMessages(null);
            stopWakeWordServiceAfterDelay = false;
            return false;
        }

        // Integer.MAX_VALUE asks for every running service so the match below cannot be cut off by
        // a limit.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            if (WakeWordService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Kick off the WakeWord detection. This will either start or resume
     * {@link WakeWordService}.
     *
     * @param activity the current {@link Activity}
     */
    public static void resumeWakeWordService(Activity activity, boolean startWakeWordDetectionWithService) {
        Context context = activity.getApplicationContext();
        // Either a revoked microphone permission or a disabled capability also clears the user
        // setting, not just the service.
        if (!WakeWordController.isMicrophonePermissionsStillAvailable(context) || !AmazonApplication.getCapabilities().isWakeWordEnabled(context)) {
            // We are not enabled, turn off the wake word service
            turnOffWakeWordService(context);
            return;
        }

        if (isWakeWordServiceRunning(context)) {
            return;
        }

        startAccountStateCheckActivity(activity, startWakeWordDetectionWithService);
    }

    private static void startAccountStateCheckActivity(Activity activity, boolean startWakeWordDetectionWithService) {
        Context context = activity.getApplicationContext();
        // The service only starts after the account check succeeds; on failure the user setting is
        // turned off too.
        activity.startActivity(AccountStateCheckActivity.getStartIntent(context, new AccountJobController.JobFinishedCallback() {
            @Override
            public void onSuccess() {
                startWakeWordService(context, startWakeWordDetectionWithService);
            }

            @Override
            public void onFailure() {
                // If the immediate account check fails, turn off the service
                Log.error(TAG, "Failed to checkImmediate on AccountJobController");
                turnOffWakeWordService(context);
            }
        }));
    }

    /**
     * Starts the WakeWord detection service.
     *
     * @param context context of the application
     * @param startWakeWordDetectionWithService whether the WakeWordService should start detection when it starts
     */
    private static void startWakeWordService(Context context, boolean startWakeWordDetectionWithService){
        Intent intent = new Intent(context, WakeWordService.class);
        // These extras are read by onStartCommand in WakeWordService.
        intent.putExtra("start.wakeword.detection.with.service", startWakeWordDetectionWithService);
        intent.putExtra("set.wakeword.controller.is.enabled", true);
        ServiceUtil.startService(context, intent);
    }

    /**
     * Stops the {@link WakeWordService} without changing the user setting.
     *
     * @param context context of the application
     */
    public static void stopWakeWordService(Context context) {
        ScreenWakeLock.setForceKeepScreenOn(false);
        context.stopService(new Intent(context, WakeWordService.class));
    }

    /**
     * Turns the hands free user setting off and stops the {@link WakeWordService}.
     *
     * @param context context of the application
     */
    public static void turnOffWakeWordService(Context context) {
        ScreenWakeLock.setForceKeepScreenOn(false);
        SettingsUtil.enableWakeWordUserSetting(context, false);
        context.stopService(new Intent(context, WakeWordService.class));
    }

    /**
     * This will turn the hands free user setting off and turn WakeWordService off after a delay
     *
     * @param context context of the application
     */
    public static void turnOffWakeWordServiceWithDelay(Context context) {
        // Detection stops at once through the broadcast; only the service itself stays up for the
        // delay.
        context.sendBroadcast(new Intent("com.amazon.mp3.wakewordcommand.wakeword.user.disabled"));
        // Set before posting so any resume during the delay sees the pending stop and cancels it.
        stopWakeWordServiceAfterDelay = true;
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                turnOffWakeWordService(context);
                stopWakeWordServiceAfterDelay = false;
            }
        };

        // Stops the service after 20 seconds unless a resume cancels the handler callbacks first.
        sHandler.postDelayed(delayedRunnable, STOP_SERVICE_DELAY_MS);
    }

    /**
     * Before onboarding is completed, the onboarding flow runs instead of the service starting.
     */
    public static void turnOnWakeWordService(Activity activity, boolean startWakeWordDetectionWithService) {
        if ((new OnboardingWorkflowManagerFactory()).createOnboardingWorkflowManager().isOnboardingCompleted()) {
            WakeWordHelper.resumeWakeWordService(activity, startWakeWordDetectionWithService);
        } else {
            AlexaOnboardingUtil.Companion.startOnboardingFlow(activity);
        }
    }
}
