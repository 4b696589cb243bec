package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.util.SafeStreamCloser;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Responsible for opening a URL connection to upload
 * and making sure it gets closed
 */
class UploadConnection implements Closeable {

    /**
     * Both timeouts are in seconds and converted to milliseconds when applied, so 60 becomes
     * 60000.
     */
    private static final long DEFAULT_UPLOAD_TIMEOUT = 60L;
    private static final long DEFAULT_READ_TIMEOUT = 60L;

    private HttpURLConnection urlConnection;
    private OutputStream outputStream;

    /**
     * Creates an upload connection for the provided URL
     *
     * @param url The URL to create the connection for
     * @param gzippedPayloadLength The content length of the data sent in the connection
     * @throws IOException when unable to open the connection
     */
    private UploadConnection(final URL url, final long gzippedPayloadLength) throws IOException {
        urlConnection = (HttpURLConnection) url.openConnection();

        // Request properties and streaming mode must be set before getOutputStream, because that
        // call starts the request.
        decorateConnection(urlConnection, gzippedPayloadLength);

        // Getting the output stream here means the connection is opened while the object is
        // constructed.
        outputStream = urlConnection.getOutputStream();
    }

    /**
     * Sets the required parameters for gzip uploads
     *
     * @param connection The connection to decorate
     * @param gzippedPayloadLength The content length of the data sent in the connection
     */
    private void decorateConnection(HttpURLConnection connection, final long gzippedPayloadLength) {
        // Set upload time as a header to the connection
        String uploadTimestamp = getUploadTimestampString();
        // UTC with millisecond precision, for example 2020-01-02T03:04:05.678Z.
        connection.setRequestProperty("X-Upload-Timestamp", uploadTimestamp);

        // Specify connection timeout
        connection.setConnectTimeout((int) TimeUnit.MILLISECONDS.convert(DEFAULT_UPLOAD_TIMEOUT, TimeUnit.SECONDS));

        // Specify read timeout
        connection.setReadTimeout((int) TimeUnit.MILLISECONDS.convert(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS));

        // Specify that we will be sending data with the connection
        connection.setDoOutput(true);

        // Specify data type and gzip encoding
        connection.setRequestProperty("Content-Type", "application/json");
        // This header only labels the body; the caller must supply bytes that are already gzipped.
        connection.setRequestProperty("Content-Encoding", "gzip");

        // Make sure we report the correct content length in the header
        connection.setFixedLengthStreamingMode((int) gzippedPayloadLength);
    }

    /**
     * @return The current upload timestamp as a string
     */
    private String getUploadTimestampString() {
        // Millisecond level precision
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    /**
     * Safe to call twice: the fields are set to null after the first close.
     */
    @Override
    public void close() {
        SafeStreamCloser.close(outputStream);
        outputStream = null;

        if (urlConnection != null) {
            urlConnection.disconnect();
            urlConnection = null;
        }
    }

    /**
     * Gets the outputStream of the underlying connection
     *
     * @return The connection's outputStream
     */
    OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Gets the response code provided by the connection
     *
     * @return The connection's response code
     * @throws IOException if there is a network issue
     */
    int getResponseCode() throws IOException {
        // Throws a NullPointerException if called after close, because urlConnection is then null.
        return urlConnection.getResponseCode();
    }

    /**
     * Class that provide the ability to create UploadConnections
     */
    public static class Factory {
        public Factory() {}

        /**
         * Creates a gzipped fixed length UploadConnection for the specified URL
         *
         * @param url The URL where upload data should be sent to
         * @param gzippedPayloadLength The content length of the data sent in the connection
         * @return The created UploadConnection
         * @throws IOException Unable to create connection
         */
        public UploadConnection createWithFixedLength(final URL url, final long gzippedPayloadLength) throws IOException {
            return new UploadConnection(url, gzippedPayloadLength);
        }
    }
}
