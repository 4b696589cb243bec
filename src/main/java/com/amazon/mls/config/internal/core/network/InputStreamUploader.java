package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.exceptions.ServerSideException;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.util.SafeStreamCloser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Handles the upload logic for a gzipped {@link InputStream}
 *
 */
class InputStreamUploader {

    /**
     * Each read and write in writeBuffered moves at most 8 KiB.
     */
    private static final int BUFFER_SIZE = 8192;

    // Factory for creating HttpURLConnections to sushi
    private final UploadConnection.Factory uploadConnectionFactory;


    private final String sourceGroup;

    /**
     * Creates an uploader for the given source group.
     *
     * @param  sourceGroup The source group to append to the upload path
     */
    InputStreamUploader(final String sourceGroup) {
        this(sourceGroup, new UploadConnection.Factory());
    }

    /**
     * Creates an uploader for the given source group.
     *
     * @param  sourceGroup The source group to append to the upload path
     * @param  uploadConnectionFactory The factory for making the UploadConnection
     */
    InputStreamUploader(final String sourceGroup, UploadConnection.Factory uploadConnectionFactory) {
        this.sourceGroup = sourceGroup;
        this.uploadConnectionFactory = uploadConnectionFactory;
    }

    /**
     * Attempts to upload the supplied InputStream to the provided url
     *
     * @param inputStream         The InputStream containing the gzipped data to upload
     * @param url                 The URL to send the event data to
     * @param gzippedInputSize    The size of the gzipped input in bytes
     * @throws IOException        Server did not acknowledge and may not have received data
     * @throws ClientSideException     The client sent an invalid request to a server
     * @throws ServerSideException     The server encountered a problem with the request
     */
    private void uploadInputStreamToURL(InputStream inputStream, URL url, long gzippedInputSize)
            throws IOException, ClientSideException, ServerSideException {
        int responseCode;
        UploadConnection connection = null;
        try {
            // The declared length must match the exact number of gzipped bytes written, or the
            // fixed-length stream fails.
            connection = uploadConnectionFactory.createWithFixedLength(url, gzippedInputSize);
            writeBuffered(inputStream, connection.getOutputStream());
            // Reading the response code waits for the server's reply after the body has been sent.
            responseCode = connection.getResponseCode();
        } finally {
            // Ensure any open stream or connection has been closed
            SafeStreamCloser.close(connection);
        }

        // 5xx and 429 count as retryable and are checked before the general 4xx branch below.
        // Moving that branch first would turn 429 into a client-side failure.
        if (responseCode >= 500 || responseCode == 429) {
            String errorMessage = String.format(
                Locale.US,
                "Request was rejected by backend service with HTTP code %d. Retry later",
                responseCode);
            throw new ServerSideException(errorMessage);
        }

        // Other 4xx codes are reported as client-side, which callers treat as not worth resending.
        if (responseCode >= 400) {
            String errorMessage = "The request was rejected by the backend service";
            throw new ClientSideException(errorMessage);
        }

        // Only 200 counts as success; even 201 or 204 is thrown as a server-side error.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            LogcatProxy.log(LogLevel.INFO, "Received HTTP_OK when uploading file");
        } else {
            LogcatProxy.log(
                    LogLevel.ERROR,
                    String.format(Locale.US, "Unexpected message code received from the server %d", responseCode));
            // Any remaining code (1xx, 201-206, 3xx) is treated as a failure
            String errorMessage = String.format(
                    Locale.US,
                    "Unexpected response code received from the server %d. Retry later",
                    responseCode);
            throw new ServerSideException(errorMessage);
        }

    }

    /**
     * Writes data from an InputStream to an OutputStream
     *
     * @param input The InputStream containing the data
     * @param output The OutputStream to write the data to
     * @throws IOException Throws if the stream cannot be read or written to
     */
    private void writeBuffered(InputStream input, OutputStream output) throws IOException {
        BufferedInputStream bufferedInput = null;
        BufferedOutputStream bufferedOutput = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            bufferedInput = new BufferedInputStream(input);
            bufferedOutput = new BufferedOutputStream(output);

            int bytesRead;
            // Loops until read returns -1 at end of stream. A 0 return would also stop it, which
            // is allowed because buffer is never empty.
            while ((bytesRead = bufferedInput.read(buffer)) > 0) {
                bufferedOutput.write(buffer, 0, bytesRead);
            }
        } finally {
            // Ensure connections and streams are closed
            SafeStreamCloser.close(bufferedOutput);
            SafeStreamCloser.close(bufferedInput);
        }
    }

    /**
     * Attempts to upload the supplied InputStream to the provided endpoint
     *
     * @param inputStream The InputStream containing the event data to upload
     * @param gzippedInputSize The size of the gzipped inputStream in bytes
     * @param endpoint The endpoint to send the event data to
     * @return True if successfully uploaded, otherwise false
     * @throws ClientSideException This signals that the client sent the file incorrectly and that it should not be
     *                         resent.
     * @throws ServerSideException This signals a server side error and that it is safe to retry the
     *                         upload at a later time.
     */
    public boolean upload(final InputStream inputStream, final long gzippedInputSize, final SushiEndpoint endpoint) throws ClientSideException, ServerSideException {
        boolean successfulUpload = false;
        URL url;

        try {
            // A MalformedURLException or IOException is logged and makes this return false. Client
            // and server exceptions are not caught here and reach the caller.
            url = endpoint.getURL(sourceGroup);
            uploadInputStreamToURL(inputStream, url, gzippedInputSize);
            successfulUpload = true;
        } catch (MalformedURLException e) {
            // Should never reach this as the endpoint is predefined
            LogcatProxy.log(LogLevel.ERROR, "Can't upload files because the url is malformed!", e);
        } catch (IOException e) {
            LogcatProxy.log(LogLevel.ERROR, "Exception caught during file upload!", e);
        }

        return successfulUpload;
    }
}
