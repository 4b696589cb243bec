package com.amazon.mp3.det;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.music.arcus.ArcusUtils;
import com.amazon.music.logger.AmazonMusicMarketLogger;

import java.util.Date;

/**
 * The class is responsible for uploading customer logs in the background, whenever required.
 */
public class AutoLogUploader extends CustomerLogUploader {
    /** Tag for logging. */
    private static final String TAG = "AutoLogUploader";

    /**
     * Update the set last submit date of logs to given date.
     * @param context the context.
     * @param lastSubmit the date of submission.
     */
    private void setLogsLastSubmittedDate(Context context, Date lastSubmit) {
        String lastSubmitStr = ArcusUtils.toString(lastSubmit);
        SharedPreferences.Editor e = SettingsUtil.getPrefs(context).edit();
        e.putString("com.amazon.mp3_LogSubmissionDate", lastSubmitStr);
        e.apply();
    }

    /**
     * Determines whether logs need to be uploaded.
     * @param context the context.
     * @return true if logs need to be uploaded, false otherwise.
     */
    @VisibleForTesting
    boolean shouldUploadLogs(Context context, Date dateOfRemoteSettings) {
        // Without a remote settings date there is nothing to compare against, so no upload is
        // requested.
        if (dateOfRemoteSettings == null) {
            return false;
        }
        // upload the logs always in case where the last submit date is not set before.
        String presLastSubmitDateStr = SettingsUtil.getPrefs(context).getString("com.amazon.mp3_LogSubmissionDate", null);
        if (presLastSubmitDateStr == null) {
            return true;
        }
        Date presentLastSubmitDate = ArcusUtils.toDate(presLastSubmitDateStr);
        // check if the remote settings date is more recent than present last submit date.
        Date moreRecentDate = ArcusUtils.getMoreRecentDate(presentLastSubmitDate, dateOfRemoteSettings);
        // Uploads only when the remote date is strictly newer; an equal date yields the stored
        // date and returns false.
        return (moreRecentDate != null && !moreRecentDate.equals(presentLastSubmitDate));
    }

    /**
     * Uploads once per new remote settings date and only when canUpload allows it; otherwise the
     * stored date is left unchanged, so the check repeats next time.
     */
    public void uploadLogsIfRequired(Context context, Date dateOfRemoteSettings) {
        if (shouldUploadLogs(context, dateOfRemoteSettings)) {
            if (canUpload(context)) {
                // Non-critical logging is turned on only for the upload, then put back to its
                // earlier state.
                final boolean wasLoggingEnabled = AmazonMusicMarketLogger.getNonCriticalLoggingEnabled();
                if (!wasLoggingEnabled) {
                    AmazonMusicMarketLogger.setNonCriticalLoggingEnabled(true);
                }
                upload(context);
                // Only switched off when this method switched it on, so a user who had it enabled
                // keeps it.
                if (!wasLoggingEnabled) {
                    AmazonMusicMarketLogger.setNonCriticalLoggingEnabled(false);
                }
                // record the date of this submission for the next check.
                setLogsLastSubmittedDate(context, dateOfRemoteSettings);
            }
        }
    }

}
