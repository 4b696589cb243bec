package com.amazon.mp3.det;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.det.report.DetReport;
import com.amazon.mp3.util.Log;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Utility to upload report object to DET.
 */
public class DetUploader {
    private static final String TAG = DetUploader.class.getSimpleName();
    public static final Executor SERIAL_EXECUTOR;
    static {
        // At most one thread with an unbounded queue, so reports upload one at a time in
        // submission order; the idle thread ends after one minute.
        SERIAL_EXECUTOR = new ThreadPoolExecutor(0, 1,
                1, TimeUnit.MINUTES,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Task to upload report object to DET.
     */
    private static class UploadTask implements Runnable {
        @NonNull
        private final Context mContext;
        private final DetReport mDetReport;
        /**
         * Used to detect crash reports whose stack trace contains this method, so that an uploader
         * crash cannot cause upload loops.
         */
        private static final String UPLOAD_REPORT_METHOD_NAME = UploadTask.class.getName() + ".uploadReport";
        private final String mDtsSessionId;

        UploadTask(@NonNull final Context context, @NonNull final DetReport detReport) {
            this(context, detReport, null);
        }

        UploadTask(@NonNull final Context context,
                   @NonNull final DetReport detReport,
                   @Nullable String dtsSessionId) {
            // Holds the application context so the queued task does not keep an activity alive.
            mContext = context.getApplicationContext();
            mDetReport = detReport;
            mDtsSessionId = dtsSessionId;
        }

        private void uploadReport(@NonNull final Request request) {
            try {
                OkHttpClient client = new OkHttpClient();
                Call call = client.newCall(request);
                Response response = call.execute();
                try {
                    Log.debug(TAG, "response code for log upload: " + response.code());
                    // The saved copy is deleted only on success; after a failure or IOException it
                    // stays in PendingReports.
                    if (response.isSuccessful()) {
                        PendingReports.deleteSavedReport(mContext, mDetReport);
                    }
                } finally {
                    response.close();
                }
            } catch (IOException e) {
                Log.warning(TAG, "Failed to upload log", e);
            }
        }

        @Override
        public void run() {
            // Generate the report to upload
            final String report = mDetReport.buildReport();
            // Empty reports and crashes caused by the uploader itself are not submitted
            boolean isReportValid = true;
            if (report.length() == 0) {
                Log.warning(TAG, "Skipping empty report: " + mDetReport.getReportTag());
                isReportValid = false;
            } else if (report.contains(UPLOAD_REPORT_METHOD_NAME)) {
                Log.warning(TAG, "Not uploading crash report caused by %s", UPLOAD_REPORT_METHOD_NAME);
                isReportValid = false;
            }
            // Invalid reports are also removed from storage so they are not retried.
            if (!isReportValid) {
                PendingReports.deleteSavedReport(mContext, mDetReport);
                return;
            }
            // Saved before sending, so the report survives a failed upload or a crash during it.
            PendingReports.saveReport(mContext, report, mDetReport);
            // Grab the url we need to talk to
            HttpUrl parsed = HttpUrl.parse("https://events.example/DeviceEventProxy/DETLogServlet");
            HttpUrl httpUrl = parsed.newBuilder().addQueryParameter("key", mDetReport.getReportTag()).build();

            // Setup the headers we need to include on the request
            Request.Builder builder = new Request.Builder().url(httpUrl);
            AccountCredentialStorage credentialStorage = AccountCredentialStorage.get(mContext);
            builder.header("Content-Type", "Application/Raw")
                    .header("X-Anonymous-Tag", credentialStorage.getDeviceId())
                    .header("X-DeviceType", credentialStorage.getDeviceType())
                    .header("X-DeviceFirmwareVersion", Build.VERSION.RELEASE)
                    .header("X-Content-Type", mDetReport.getReportType().getContentName());

            // X-Upload-Tag is added only when a session id was supplied.
            if (mDtsSessionId != null) {
                builder.header("X-Upload-Tag", mDtsSessionId);
            }

            // Set the body of the report
            builder.post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), report));

            uploadReport(builder.build());
        }

    }

    /**
     * Submit the report to DET for upload.
     *
     * @param context Application context to perform the uploads from
     * @param detReport Implementation of {@link DetReport} class
     */
    public static void submitReport(@NonNull final Context context, @NonNull final DetReport detReport) {
        UploadTask uploadTask = new UploadTask(context, detReport);
        SERIAL_EXECUTOR.execute(uploadTask);
    }

    /**
     * @param context the application context to perform upload with.
     * @param detReport implementation of {@link DetReport} class.
     * @param dtsSessionId the DTS session id to set in the X-Upload-Tag HTTP header.
     */
    public static void submitReport(@NonNull final Context context, @NonNull final DetReport detReport, @NonNull String dtsSessionId) {
        UploadTask uploadTask = new UploadTask(context, detReport, dtsSessionId);
        SERIAL_EXECUTOR.execute(uploadTask);
    }

}
