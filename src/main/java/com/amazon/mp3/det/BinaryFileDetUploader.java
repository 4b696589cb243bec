/*
 * Uploads single binary files to a DET log servlet away from the calling thread. submitReport
 * wraps the file and a session key in an UploadTask and hands it to the injected Executor. The
 * task gzips the file, prefixes a short text header describing it, posts the result with device
 * headers, and reports the outcome to the DetUploadListener. The device fields and the listener
 * are fixed at construction and shared by every task, so how uploads overlap depends on the
 * executor passed in.
 */
package com.amazon.mp3.det;

import androidx.annotation.NonNull;

import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executor;

import kotlin.text.Charsets;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Class intended to submit binary files to DET.  The uploads are done in a background thread.
 */
class BinaryFileDetUploader {
    private static final String TAG = "BinaryFileDetUploader";
    private final Executor mExecutor;
    private final DetUploadListener mDetUploadListener;
    private final String mDeviceId;
    private final String mDeviceType;
    private final String mDeviceFirmwareVersion;
    private final String mUploadTag;

    /**
     * Each task carries exactly one file and the key it is filed under.
     */
    private class UploadTask implements Runnable {
        private final String mReportKey;
        private final File mFile;

        /**
         * Create a task to upload the input file.
         *
         * @param dtsSessionId The key to associate the file with
         * @param file The file to upload
         */
        UploadTask(@NonNull final String dtsSessionId,
                @NonNull final File file) {
            mReportKey = dtsSessionId;
            mFile = file;
        }

        /**
         * Reads the whole file into memory and gzips it before building the header. For a file
         * named a.bin that compresses to 100 bytes, the header lines are "Files: a.bin.0",
         * "MFBS/1.0 1", "Content-Name: a.bin", "Content-Encoding: gzip" and "Content-Length: 100",
         * followed by a blank line. Each line ends with the platform line separator that %n
         * produces.
         */
        private byte[] buildBody() throws IOException {
            byte[] fileBytes = FileUtil.loadBytesFromFile(mFile);
            byte[] gZippedBody = FileUtil.gzip(fileBytes);
            final String fileName = mFile.getName();
            // One file at a time
            final int numFiles = 1;
            String header =
                    String.format(Locale.US, "Files: %s.0%n", fileName) +
                            String.format(Locale.US, "MFBS/1.0 %d%n", numFiles) +
                            String.format(Locale.US, "Content-Name: %s%n", fileName) +
                            String.format(Locale.US, "Content-Encoding: %s%n", "gzip") +
                            String.format(Locale.US, "Content-Length: %d%n%n", gZippedBody.length);

            // The header is sized after UTF-8 encoding, so a multibyte file name still fits the
            // array. Content-Length counts only the compressed bytes, not the header.
            byte[] headerBytes = header.getBytes(Charsets.UTF_8);
            byte[] body = new byte[headerBytes.length + gZippedBody.length];
            System.arraycopy(headerBytes, 0, body, 0, headerBytes.length);
            System.arraycopy(gZippedBody, 0, body, headerBytes.length, gZippedBody.length);
            return body;
        }

        /**
         * A new OkHttpClient runs the call synchronously on the executor thread. The caller must
         * close the returned Response.
         */
        private Response uploadReport(final Request request) throws IOException {
            Response response = null;
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            response = call.execute();
            return response;
        }

        @Override
        public void run() {
            Log.debug(TAG, "Starting upload:" + mFile.getAbsolutePath());
            HttpUrl parsed = HttpUrl.parse("https://events.example/DeviceEventProxy/DETLogServlet");
            // If the fixed endpoint cannot be parsed, the task ends here and the listener gets no
            // callback at all.
            if (parsed == null) {
                Log.error(TAG, "Unable to parse: https://events.example/DeviceEventProxy/DETLogServlet");
                return;
            }
            // The session id goes into the "key" query parameter, and the builder encodes it.
            HttpUrl httpUrl = parsed.newBuilder().addQueryParameter("key", mReportKey).build();

            Request.Builder builder = new Request.Builder().url(httpUrl);
            builder.header("Content-Type", "Application/Raw")
                    .header("X-DSN", mDeviceId)
                    .header("X-DeviceType", mDeviceType)
                    .header("X-DeviceFirmwareVersion", mDeviceFirmwareVersion)
                    .header("X-Upload-Tag", mUploadTag)
                    .header("X-Content-Type", "BinaryFile");

            // An IOException from reading, gzipping or the network goes to the Exception overload
            // of onError. A non-successful HTTP status goes to the Response overload instead.
            try {
                byte[] body = buildBody();
                builder.post(RequestBody.create(MediaType.parse("Application/Raw"), body));
                Response response = uploadReport(builder.build());
                if (!response.isSuccessful()) {
                    // onError receives the response while it is still open; it is closed only
                    // after the listener returns.
                    mDetUploadListener.onError(mFile, response);
                    response.close();
                } else {
                    response.close();
                    // The response is closed first, so onSuccess gets only the file.
                    mDetUploadListener.onSuccess(mFile);
                }
            } catch (IOException exception) {
                mDetUploadListener.onError(mFile, exception);
            }
        }

    }

    /**
     * @param deviceId Device serial number
     * @param deviceType Device type
     * @param uploadTag Tag sent with the upload
     * @param listener Receives the upload result information
     */
    public BinaryFileDetUploader(@NonNull final String deviceId, @NonNull final String deviceType,
                                 @NonNull final String firmwareVersion, @NonNull final String uploadTag,
                                 @NonNull final Executor executor,
                                 DetUploadListener listener) {
        mDeviceId = deviceId;
        mDeviceType = deviceType;
        mExecutor = executor;
        mDeviceFirmwareVersion = firmwareVersion;
        mDetUploadListener = listener;
        mUploadTag = uploadTag;
    }

    /**
     * Upload a file to DET.
     *
     * @param dtsSessionId The key to associate the file with
     * @param file The file to upload
     */
    public void submitReport(@NonNull final String dtsSessionId, @NonNull final File file) {
        // Returns at once; the upload starts whenever the executor runs the task.
        UploadTask uploadTask = new UploadTask(dtsSessionId, file);
        mExecutor.execute(uploadTask);
    }

    /**
     * Every callback runs on the executor thread that ran the task, not on the caller's thread.
     */
    public interface DetUploadListener {
        void onError(File file, Response response);

        void onError(File file, Exception exception);

        void onSuccess(File file);

    }
}
