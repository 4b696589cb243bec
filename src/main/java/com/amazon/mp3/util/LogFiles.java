package com.amazon.mp3.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.det.DetUploader;
import com.amazon.mp3.det.report.CustomerServiceReport;
import com.amazon.music.logger.AmazonMusicMarketLoggerConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LogFiles
{
    private static final String TAG = "LogFiles";

    public static AmazonMusicMarketLoggerConfig createAppLogConfig(Context context)
    {
        // Both paths are resolved now, which also creates the logs directory. The anonymous config
        // then returns these fixed strings.
        final String persistentFilePath = getAppLogsFile(context).getAbsolutePath();
        final String swapFilePath = getAppLogsSwapFile(context).getAbsolutePath();

        return new AmazonMusicMarketLoggerConfig()
        {
            @Override
            public String getPersistentFilePath()
            {
                return persistentFilePath;
            }

            @Override
            public String getSwapFilePath()
            {
                return swapFilePath;
            }
        };
    }

    /**
     * Dumps logcat into a file and returns that file.
     *
     * @param context The context in which to get the logs directory
     * @return A File representing the logcat, or null on failure
     */
    private static File createLogcatFile(Context context) {
        try {
            File logcatFile = getLogcatFile(context);

            // The old dump is removed first so a failed or partial run does not leave stale logcat
            // in the result.
            logcatFile.delete();

            String[] args = {
                    "/system/bin/logcat", "-d",
                    "-f", logcatFile.getAbsolutePath(), "-v", "threadtime"
            };
            // The process is waited for, so the returned file is complete when the caller reads it.
            Process process = Runtime.getRuntime().exec(args);
            process.waitFor();

            return logcatFile;
        } catch (IOException e) {
            Log.warning(TAG, "Logcat command execution failed");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.warning(TAG, "Interrupted while waiting for logcat");
        }

        return null;
    }

    /**
     * Returns the current and swap log files that exist, optionally together
     * with a newly created logcat.
     *
     * @param context The context
     * @param enableLogcat Whether to create a logcat file and include it
     * @return A list of Files representing the app and swap logs as well as the logcat
     */
    public static ArrayList<File> createLogs(Context context, boolean enableLogcat) {
        // The list is ordered swap log, then current log, then logcat, and only files that exist
        // are included. The logcat file is added whenever the logcat run did not throw.
        ArrayList<File> logFiles = new ArrayList<File>(3);

        File swapLogFile = getAppLogsSwapFile(context);
        if (swapLogFile.exists()) {
            logFiles.add(swapLogFile);
        }

        File appLogFile = getAppLogsFile(context);
        if (appLogFile.exists()) {
            logFiles.add(appLogFile);
        }

        if (enableLogcat) {
            File logcatFile = createLogcatFile(context);
            if (logcatFile != null) {
                logFiles.add(logcatFile);
            }
        }

        return logFiles;
    }

    /**
     * Gets a File representing the app logs.
     *
     * @param context The context
     * @return A File representing the app logs
     */
    private static File getAppLogsFile(Context context) {
        String logFileName = "log.txt";

        File logFile = new File(getLogDirectory(context), logFileName);

        return logFile;
    }

    /**
     * Gets a File representing the swap log file, which may not exist.
     *
     * @param context The context
     * @return A File representing the swap logs
     */
    private static File getAppLogsSwapFile(Context context) {
        String logFileName = "log.1.txt";

        File logFile = new File(getLogDirectory(context), logFileName);

        return logFile;
    }

    /**
     * Gets the directory for storing logs, creating it if needed.
     *
     * @param context the current context
     * @return The path of the internal application log directory
     */
    private static String getLogDirectory(Context context) {
        File logDir = new File(context.getFilesDir().getAbsolutePath(), "logs");

        // mkdirs returns false when the directory already exists, so the error is logged only when
        // the path is still not a directory afterwards.
        if (!logDir.mkdirs() && !logDir.isDirectory()) {
            Log.error(TAG, "Failed to create log directory");
        }

        return logDir.getAbsolutePath();
    }

    public static File getLogcatFile(Context context)
    {
        return new File(getLogDirectory(context), "logcat.txt");
    }

    /**
     * Holds the epoch milliseconds of the last upload. A value of 0 means nothing has been stored
     * yet.
     */
    private static final String LAST_DEVICE_LOG_UPLOAD_DATE_KEY = "last_device_log_upload_date_key";

    /**
     * Debug log current user info that may be useful for debugging support issues
     */
    public static void logDebugInfo(Context context)
    {
        ConnectivityUtil.logConnectivityDebugInfo();
        AccountCredentialUtil.get(context).logDebugInfo();
        AccountDetailUtil.get(context).logDebugInfo();
        StorageInfo.logStorageDebugInfo(context);
    }
    /**
     * Method which triggers logs upload if certain requirements are met:
     * - we're using a WiFi connection
     * - configurable amount of days has passed enabling the upload.
     *
     * After successful upload will update the related SP var so that we can track
     * the last time for which the logs have been successfully uploaded.
     *
     * @param context App's context.
     * @param prefs Shared preferences.
     */
    public static void uploadDeviceLogsIfNeeded(Context context, SharedPreferences prefs)
    {
        // Retrieve the configurable days count which once elapsed will allow the logs
        // upload.
        final int intervalInDays =
                AmazonApplication.getConfiguration(context)
                                 .getInteger("device_log_upload_interval_days", -1);
        // If the config is not present (-1) or the interval is set to a negative number
        // it means that the feature is disabled.
        if (intervalInDays < 0) {
            Log.debug(TAG, "No logs will be uploaded as intervalInDays is negative. Feature is off.");
            return;
        }

        // Get the current date.
        final Date currentDate = new Date(System.currentTimeMillis());
        // Get the stored date, or 0 if this is the first time and we need
        // to initialize it.
        final long lastDeviceLogUploadDateMsec =
                prefs.getLong(LAST_DEVICE_LOG_UPLOAD_DATE_KEY, 0);

        // The first eligible run only records the date, so the first upload happens a full
        // interval later. An interval of 0 still waits for the next call.
        if (0 == lastDeviceLogUploadDateMsec) {
            Log.debug(TAG, "Saving first device logs upload date: " + currentDate);
            prefs.edit()
                    .putLong(LAST_DEVICE_LOG_UPLOAD_DATE_KEY, currentDate.getTime())
                    .apply();
            return;
        }

        final Date lastDeviceLogUploadDate = new Date(lastDeviceLogUploadDateMsec);
        // Compute the days elapsed between the last time we uploaded the logs and now.
        final long diffInMilliSecs =
            currentDate.getTime() - lastDeviceLogUploadDate.getTime();
        // toDays truncates, so 47 hours counts as 1 day. A clock moved backwards gives a negative
        // value, which delays the upload.
        final long diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMilliSecs);
        // If the difference in days since the last logs upload is smaller than
        // the limit dictated by the configuration we're exiting.
        if (diffInDays < intervalInDays) {
            Log.debug(TAG, "No need to upload logs as only " + diffInDays + " have passed.");
            return;
        }

        // Off WiFi the stored date stays unchanged, so every later call retries until WiFi is
        // available.
        if (ConnectivityUtil.isWifiConnected(context)) {
            // We're on WiFi and eligible for the logs upload.
            final CustomerServiceReport report = new CustomerServiceReport(context);
            DetUploader.submitReport(context, report);
            // The date is updated right after submitReport returns, and the shown code does not
            // check whether the upload succeeded.
            prefs.edit()
                    .putLong(LAST_DEVICE_LOG_UPLOAD_DATE_KEY, currentDate.getTime())
                    .apply();
            Log.debug(TAG, "Uploaded logs and updated current date: " + currentDate);
        } else {
            Log.debug(TAG, "Skipping to upload logs as we're not connected to WiFi.");
        }
    }
}
