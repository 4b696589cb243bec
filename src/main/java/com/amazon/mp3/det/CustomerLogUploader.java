package com.amazon.mp3.det;

import android.content.Context;

import com.amazon.mp3.det.report.CustomerServiceReport;
import com.amazon.mp3.util.ConnectivityUtil;

/**
 * Class which is responsible for uploading customer logs whenever required.
 */
public abstract class CustomerLogUploader {
    /** The logs uploader instance. */
    protected LogUploader logUploader;

    /**
     * A callback which can be used to upload the logs using the uploading approach.
     */
    public interface LogUploader {
        /**
         * Upload the logs for the given device context.
         *
         * @param context the context of the device.
         */
        void upload(Context context);
    }

    /**
     * A {@link LogUploader} approach that submits a customer service report through DET.
     */
    private static class DetLogUploader implements LogUploader {
        @Override
        public void upload(Context context) {
            DetUploader.submitReport(context,
                    new CustomerServiceReport(context));
        }
    }

    /**
     * @return {@link #logUploader} instance.
     */
    private LogUploader getLogUploader() {
        // Created lazily on first use, so a subclass or test can assign logUploader first to
        // replace the DET approach.
        if (logUploader == null) {
            logUploader = new DetLogUploader();
        }
        return logUploader;
    }

    /**
     * Determines whether logs should be uploaded.
     *
     * @param context the context.
     * @return true if logs should be uploaded, false otherwise.
     */
    boolean canUpload(Context context) {
        // Uploads are allowed only on Wi-Fi.
        return ConnectivityUtil.isWifiConnected(context);
    }

    /**
     * Upload logs.
     *
     * @param context context of the user.
     */
    void upload(Context context) {
        getLogUploader().upload(context);
    }
}
