package com.amazon.mp3.det;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.Log;

import java.util.Map;

/**
 * Manages upload of user logs caused by native crash. Logs are sent every time native crash occurs.
 *
 * The class is intended to be used only for internal upload on native crashes and not for
 * in-app triggered uploads, when customer needs to be informed if anything is wrong.
 *
 */
public class PendingCrashLogs extends CustomerLogUploader {

    private static final String TAG = PendingCrashLogs.class.getSimpleName();

    private Boolean featureEnabled;

    boolean debug = false;

    @Override
    boolean canUpload(Context context) {
        return super.canUpload(context) && isFeatureEnabled();
    }

    SharedPreferences getPendingCrashLogsPrefs(Context context) {
        return context.getSharedPreferences("com.amazon.mp3_PendingCrashLogs", Context.MODE_PRIVATE);
    }

    public SharedPreferences getSubmittedCrashLogsPrefs(Context context) {
        return context.getSharedPreferences("com.amazon.mp3_SubmittedCrashLogs", Context.MODE_PRIVATE);
    }

    boolean isFeatureEnabled() {
        // The flag is resolved once per instance and cached, so later capability changes are not
        // seen by this object.
        if (featureEnabled == null) {
            if (debug) {
                featureEnabled = true;
            } else {
                featureEnabled = AmazonApplication.getCapabilities().shouldUploadLogAfterCrash();
            }
            Log.debug(TAG, "The feature is %s", featureEnabled ? "enabled" : "disabled");
        }
        return featureEnabled;
    }

    void recordLogIsSubmitted(SharedPreferences sharedPrefs, Map.Entry<String, ?> logEntry) {
        long timeStamp;
        Object timeStampObj = logEntry.getValue();
        // A non-Long value falls back to the current time so the submitted record always holds a
        // timestamp.
        if (timeStampObj instanceof Long) {
            timeStamp = (Long) timeStampObj;
        } else {
            timeStamp = System.currentTimeMillis();
        }
        sharedPrefs.edit()
                .putLong(logEntry.getKey(), timeStamp)
                .apply();
        Log.debug(TAG, "Log is submitted: %s", logEntry.getKey());
    }

    public void reduceSharedPreferencesSize(Context context) {
        // Clearing the submitted set lets a still-pending tag with the same key be uploaded again.
        getSubmittedCrashLogsPrefs(context).edit().clear().apply();
    }

    /**
     * Schedules uploading of user logs after crash.
     */
    public void scheduleLogsUpload(Context context, String tag) {
        if (!isFeatureEnabled()) {
            return;
        }
        getPendingCrashLogsPrefs(context).edit()
                .putLong(tag, System.currentTimeMillis())
                .commit();
        Log.debug(TAG, "The log upload is scheduled: %s", tag);
    }

    /**
     * Uploads user logs after a native crash if uploading is allowed.
     */
    public void uploadLogAfterNativeCrash(Context context) {
        if (!canUpload(context)) {
            return;
        }

        upload(context);
    }

    /**
     * Upload user logs if {@link SharedPreferences} has pending crash log report and clean {@link SharedPreferences}.
     * Logs already recorded as submitted are not uploaded again.
     */
    public void uploadPendingCrashLogsIfRequired(Context context) {
        if (!canUpload(context)) {
            return;
        }

        SharedPreferences pendingLogs = getPendingCrashLogsPrefs(context);
        SharedPreferences submittedLogs = getSubmittedCrashLogsPrefs(context);

        Map<String, ?> pendingLogMap = pendingLogs.getAll();
        SharedPreferences.Editor editor = pendingLogs.edit();
        for (Map.Entry<String, ?> pendingLog : pendingLogMap.entrySet()) {
            // A tag already in the submitted set is dropped from pending without another upload.
            if (!submittedLogs.contains(pendingLog.getKey())) {
                upload(context);
                recordLogIsSubmitted(submittedLogs, pendingLog);
            }
            // Every pending tag is removed whether or not it was uploaded, so each tag is
            // processed at most once.
            editor.remove(pendingLog.getKey());
        }
        editor.apply(); //asynchronously save the changes to a file
    }
}
