package com.amazon.mp3.config;

import android.content.Context;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.det.AutoLogUploader;
import com.amazon.mp3.util.Log;
import com.amazon.music.logger.AmazonMusicMarketLogger;

import java.util.Date;

import rx.schedulers.Schedulers;

public class SystemConfigTask {

    private final static String TAG = SystemConfigTask.class.getSimpleName();

    private Context mContext;

    public SystemConfigTask (Context context) {
                                mContext = context;
                            }

    /**
     * Looks up the upload log request date for this device and, if there is one,
     * lets the uploader decide whether the logs need to be uploaded.
     */
    private void submitLogsIfNeeded() {
        // Only called when the device id can be read, because the request date is looked up per
        // device.
        final AutoLogUploader uploader = new AutoLogUploader();
        final Date date = SystemConfigRetriever.getUploadLogRequestDate(
                AccountCredentialStorage.get(mContext).getDeviceId());

        if (date != null) {
            uploader.uploadLogsIfRequired(mContext, date);
        }
    }

    public void handleTask() {
        // Log levels are applied first, even when the device id is not yet known.
        AmazonMusicMarketLogger.setSystemLogLevel(SystemConfigRetriever.getSystemLogLevel());
        AmazonMusicMarketLogger.setLogLevelTagMap(SystemConfigRetriever.getLogLevelTagMap());

        final String deviceId = AccountCredentialStorage.get(mContext).getDeviceId();
        if (deviceId != null) {
            submitLogsIfNeeded();
        } else {
            // The device id isn't available yet, so retry once the user bootstrap has completed
            BootstrapSingletonTask.get().registerUserObserver().observeOn(Schedulers.io()).subscribe(
                    v -> submitLogsIfNeeded(),
                    e -> Log.debug(TAG, "Error checking if needed to auto-submit logs "));
        }
    }
}
