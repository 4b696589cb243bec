package com.amazon.music.downloads.worker;

import android.os.Build;
import android.os.StatFs;

import com.amazon.music.socketfactory.TLSSocketFactory;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DownloadRunnable is responsible for downloading part or all of a URL via http. Downloads to
 * a part file in order to process resume downloads and catch errors. Reports progress and results
 * through the given DownloadEventListener.
 */
class DownloadRunnable implements Runnable {
    /**
     * Doubles as the logger name, so log output for this class is filtered by it.
     */
    public static final String TAG = DownloadRunnable.class.getSimpleName();
    Logger LOG = LoggerFactory.getLogger(TAG);

    /**
     * One socket factory shared by every download, applied only to HTTPS connections in
     * setUpUrlConnection.
     */
    private static final TLSSocketFactory TLS_SOCKET_FACTORY = new TLSSocketFactory();

    private final Configuration mConfiguration;
    private final String mId;
    private final DownloadableItem mDownloadableItem;
    private final DownloadEventListener mEventListener;
    private final File mDownloadFile;
    private final NetworkRetryPolicy mNetworkRetryPolicy;

    public DownloadRunnable(Configuration configuration, String id,
                            DownloadableItem downloadableItem, DownloadEventListener eventListener) {
        // A null provider falls back to LinearBackoffNetworkRetryPolicy, so mNetworkRetryPolicy is
        // never assigned null here.
        Configuration.NetworkRetryPolicyProvider networkRetryPolicyProvider = configuration.getNetworkRetryPolicyProvider();
        if (networkRetryPolicyProvider != null) {
            mNetworkRetryPolicy = networkRetryPolicyProvider.createNewInstance();
        } else {
            mNetworkRetryPolicy = new LinearBackoffNetworkRetryPolicy();
        }

        mConfiguration = configuration;
        mId = id;
        mDownloadableItem = downloadableItem;
        mEventListener = eventListener;

        // The item's destination with a ".part" suffix; it is only renamed to the destination once
        // the byte count reaches the expected total.
        mDownloadFile = new File(mDownloadableItem.getDestinationURI() + ".part");
    }

    /**
     * Close failures are swallowed so cleanup of the remaining stream and the connection still
     * runs.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Attempts to close various streams to clean up the connection
     */
    private void closeConnection(InputStream inputStream, OutputStream outputStream, HttpURLConnection urlConnection) {
        close(inputStream);
        close(outputStream);

        // Disconnect last, after both streams have been closed.
        urlConnection.disconnect();
    }

    /**
     * Downloads the resource, resuming from the bytes already stored in the part file
     */
    private void download() {
        try {
            // The part file's current length is the resume offset; 0 when the file does not exist
            // yet, which sends no Range header.
            long bytesDownloaded = mDownloadFile.length();
            HttpURLConnection urlConnection = setUpUrlConnection(bytesDownloaded);

            // Custom User Agent for download requests
            urlConnection.setRequestProperty("User-Agent", "AmazonMusic/" + mConfiguration.getAppVersion() + " " + System.getProperty("http.agent"));

            urlConnection.connect();

            handleResponse(urlConnection, bytesDownloaded);

        } catch (MalformedURLException e) {
            mDownloadableItem.setIsProcessing(false);
            mEventListener.onError(mId, ErrorReason.BAD_URL);
        } catch (IOException e) {
            // Connect or setup failures are retried through the policy; a malformed URL is not,
            // since retrying cannot change it.
            handleReconnection();
        }
    }

    /**
     * Fills the buffer with data from the server and handles any errors in reading. Reconnects
     * or cleans up as necessary.
     */
    private int fillBuffer(InputStream inputStream, byte[] buffer, OutputStream outputStream, HttpURLConnection urlConnection)
            throws RemoteConnectionException {
        try {
            // Returns -1 at end of stream, which ends the copy loop in saveBytesToFile.
            return inputStream.read(buffer);
        } catch (IOException e) {
            // Cleanup and the retry happen here, and the exception then unwinds the copy loop so
            // the caller skips its own completion logic.
            closeConnection(inputStream, outputStream, urlConnection);
            handleReconnection();
            throw new RemoteConnectionException();
        }
    }

    /**
     * Retries the download if the retry policy allows it, otherwise reports a network error.
     */
    private void handleReconnection() {
        // The policy gets the current part file length, so it can see whether the last attempt
        // made progress; it may block this thread while it sleeps.
        final boolean shouldReconnect = mNetworkRetryPolicy.sleepBeforeRetry(mDownloadFile.length());
        if (shouldReconnect) {
            if (!mDownloadableItem.isPaused() && !mDownloadableItem.isCanceled()) {
                // Recursive: every retry adds stack frames on this worker thread until the policy
                // refuses or a download completes.
                download();
            } else {
                // Paused or canceled while waiting: stop quietly, with no error callback, and
                // leave the part file for a later resume.
                mDownloadableItem.setIsProcessing(false);
            }
        } else {
            mDownloadableItem.setIsProcessing(false);
            mEventListener.onError(mId, ErrorReason.NETWORK);
        }
    }

    /**
     * Routes to the correct callback method after receiving a response via http.
     */
    private void handleResponse(HttpURLConnection urlConnection, long bytesDownloaded) {
        int status;
        try {
            status = urlConnection.getResponseCode();
        } catch (IOException e) {
            LOG.error("Error with download response", e);
            urlConnection.disconnect();
            handleReconnection();
            return;
        }

        switch (status) {
            case HttpURLConnection.HTTP_OK:
                saveBytesToFile(urlConnection, 0);
                break;
            // Reached when a Range request starts at or past the content end; the progress event
            // reports the part file as 100% done.
            case 416: // Range Not Satisfiable
                // The requested range starts past the end of the content, so the part file is
                // treated as complete.
                mEventListener.onProgress(mId, bytesDownloaded, bytesDownloaded);
                mDownloadableItem.setIsProcessing(false);
                if (removePartialExtensionOnDownloadComplete()) {
                    mEventListener.onDownloaded(mId);
                } else {
                    LOG.error("Could not remove partial extension");
                    mEventListener.onError(mId, ErrorReason.CANNOT_WRITE_TO_DISK);
                }

                break;
            case HttpURLConnection.HTTP_NOT_FOUND: // Handle 404 as a failed download
                mDownloadableItem.setIsProcessing(false);
                mEventListener.onError(mId, ErrorReason.CONTENT_NOT_FOUND);
                // 404 sends two error callbacks: CONTENT_NOT_FOUND, then SERVER_ERROR with the
                // status code.
                mEventListener.onError(mId, ErrorReason.SERVER_ERROR, status);
                break;

            case HttpURLConnection.HTTP_PARTIAL:
                // A partial response is only appended to the part file when its ETag matches the
                // one recorded for the earlier part.
                String eTagBeforeDownloadStarts = mDownloadableItem.getEtag();
                String eTagFromServerResponse = urlConnection.getHeaderField("ETag");

                // A null stored ETag never matches, so a resume without a recorded ETag always
                // restarts from zero.
                if (eTagBeforeDownloadStarts != null && eTagBeforeDownloadStarts.equals(eTagFromServerResponse)) {
                    saveBytesToFile(urlConnection, bytesDownloaded);
                } else {
                    // The ETag doesn't match: discard the part file and start a fresh download.
                    try {
                        if (mDownloadFile.delete()) {
                            // After deletion the part file length is 0, so the new request carries
                            // no Range header.
                            download();
                        } else {
                            LOG.error("could not delete the file before re-downloading");
                            mDownloadableItem.setIsProcessing(false);
                            mEventListener.onError(mId, ErrorReason.CANNOT_WRITE_TO_DISK);
                        }
                    } catch (SecurityException e) {
                        LOG.error("Error with partial download: {}", e.getLocalizedMessage(), e);
                        mDownloadableItem.setIsProcessing(false);
                        mEventListener.onError(mId, ErrorReason.CANNOT_WRITE_TO_DISK);
                    }
                }
                break;
            default:
                mDownloadableItem.setIsProcessing(false);
                mEventListener.onError(mId, ErrorReason.SERVER_ERROR, status);
        }
    }

    /**
     * @return true if the has free space to support a file of the given length
     */
    private boolean hasDiskSpace(long fileLength) {
        StatFs stats = new StatFs(mDownloadFile.getParent());
        long blocks;
        long size;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blocks = stats.getAvailableBlocksLong();
            size = stats.getBlockSizeLong();
        } else {
            blocks = stats.getAvailableBlocks();
            size = stats.getBlockSize();
        }

        // Four blocks are held back as a margin. Example: 100 free blocks of 4096 bytes give 96 *
        // 4096 = 393216 usable bytes.
        long bytesAvailable = ((blocks - 4) * size);
        // Compared against the bytes still to come, not the total size, since the part file
        // already occupies disk.
        return bytesAvailable >= fileLength;
    }

    /**
     * Diagnostics only: walks up from the part file's directory and logs the nearest ancestor that
     * is writable, or null if there is none.
     */
    private void logWritePermission() {
        File aLastWritableDir = mDownloadFile.getParentFile();
        while (aLastWritableDir != null && !aLastWritableDir.canWrite()) {
            aLastWritableDir = aLastWritableDir.getParentFile();
        }
        LOG.info("Last write directory is {}", aLastWritableDir);
    }

    /**
     * Rename the part file to the full file and then notify complete
     *
     * @return true on success
     */
    private boolean removePartialExtensionOnDownloadComplete() {
        File downloadedFile = new File(mDownloadableItem.getDestinationURI());
        if (downloadedFile.exists()) {
            // An existing destination file is replaced; if it cannot be deleted the part file
            // stays as it is.
            if (downloadedFile.delete() == false) {
                LOG.info("Could not delete existing file to complete download for request id {}", mId);
                return false;
            }
        }

        if (mDownloadFile.renameTo(downloadedFile)) {
            LOG.info("Download for request id {} successful", mId);
            return true;
        } else {
            LOG.info("Could not complete download for request id {}", mId);
        }

        return false;
    }

    /**
     * Saves the downloaded data to a file if there is adequate disk space. Calls {@code
     * DownloadEventListener} callbacks for success and failure.
     */
    private void saveBytesToFile(HttpURLConnection urlConnection, long bytesDownloaded) {

        // The content length is only the number of bytes still to be downloaded; the file size
        // stored on the item is the total length.
        long contentLength = urlConnection.getContentLength();
        // Example: 1000 bytes already in the part file plus a Content-Length of 500 gives a total
        // of 1500. A Content-Length of -1 (unknown) makes the total one byte short of the offset.
        long fileContentLength = bytesDownloaded + contentLength;
        mDownloadableItem.setFileSizeInBytes(fileContentLength);
        mDownloadableItem.setBytesDownloaded(bytesDownloaded);
        // The ETag is stored before any bytes are written, so a later 206 response is checked
        // against it.
        mDownloadableItem.setEtag(urlConnection.getHeaderField("ETag"));

        // Directory creation is locked across all runnables so concurrent downloads do not race
        // creating the same directory.
        synchronized (DownloadRunnable.class) {
            File destinationDir = mDownloadFile.getParentFile();
            if (!destinationDir.exists()) {
                try {
                    FileUtil.mkdirs(destinationDir);
                } catch (IOException e) {
                    urlConnection.disconnect();
                    LOG.error("Could not download to {}", mDownloadFile, e);
                    logWritePermission();
                    mDownloadableItem.setIsProcessing(false);
                    mEventListener.onError(mId, ErrorReason.CANNOT_WRITE_TO_DISK);
                    return;
                }
            }
        }

        if (!hasDiskSpace(contentLength)) {
            urlConnection.disconnect();
            mDownloadableItem.setIsProcessing(false);
            mEventListener.onError(mId, ErrorReason.DISK_OUT_OF_SPACE);
            return;
        }

        InputStream inputStream;
        try {
            inputStream = urlConnection.getInputStream();
        } catch (IOException e) {
            LOG.error("Failed to open input stream for download", e);
            urlConnection.disconnect();
            handleReconnection();
            return;
        }

        byte[] buffer = new byte[4096];
        OutputStream outputStream = null;

        // Progress callbacks are throttled by ProgressUpdatePolicy against the total size with a
        // 0.1 step.
        ProgressUpdatePolicy progressUpdatePolicy = new ProgressUpdatePolicy(fileContentLength, 0.1f);
        int amountRead;
        try {
            // Opened in append mode for a resume so resumed bytes follow those already in the part
            // file; a full response overwrites the part file.
            outputStream = new BufferedOutputStream(new FileOutputStream(mDownloadFile, bytesDownloaded > 0));

            if (!mDownloadableItem.isPaused() && !mDownloadableItem.isCanceled()) {
                mEventListener.onProgress(mId, mDownloadableItem.getBytesDownloaded(), mDownloadableItem.getFileSizeInBytes());
            }
            // Pause and cancel are checked once per 4096-byte buffer, so a stop takes effect
            // within one read.
            while (!mDownloadableItem.isPaused() && !mDownloadableItem.isCanceled()) {
                amountRead = fillBuffer(inputStream, buffer, outputStream, urlConnection);

                if (amountRead == -1) {
                    if (contentLength < 0) {
                        mDownloadableItem.setFileSizeInBytes(bytesDownloaded);
                    }
                    break;
                }

                outputStream.write(buffer, 0, amountRead);
                bytesDownloaded += amountRead;
                mDownloadableItem.setBytesDownloaded(bytesDownloaded);

                if (progressUpdatePolicy.shouldUpdate(bytesDownloaded)) {
                    mEventListener.onProgress(mId, mDownloadableItem.getBytesDownloaded(), mDownloadableItem.getFileSizeInBytes());
                }
            }

            if (mDownloadableItem.isCanceled() || mDownloadableItem.isPaused()) {
                mDownloadableItem.setIsProcessing(false);
            }

            // A canceled download whose part file cannot be deleted falls through to the
            // completion check below.
            if (mDownloadableItem.isCanceled() && mDownloadFile.delete()) {
                LOG.info("Deleted canceled download request at {}", mDownloadFile.getAbsolutePath());
            } else {
                outputStream.flush();
                fileContentLength = mDownloadableItem.getFileSizeInBytes();
                // Completion requires an exact byte match and a positive size; a paused or short
                // download keeps its part file for a later resume.
                if (fileContentLength == mDownloadableItem.getBytesDownloaded() && fileContentLength > 0) {
                    mDownloadableItem.setIsProcessing(false);
                    if (removePartialExtensionOnDownloadComplete()) {
                        mEventListener.onDownloaded(mId);
                    } else {
                        LOG.error("Unable to remove partial extension on download");
                        mEventListener.onError(mId, ErrorReason.CANNOT_WRITE_TO_DISK);
                    }
                }
            }
        } catch (IOException e) {
            // The part file could not be opened or written
            LOG.error("Error writing downloaded data: {}", e.getLocalizedMessage(), e);
            mDownloadableItem.setIsProcessing(false);
            mEventListener.onError(mId, ErrorReason.CANNOT_WRITE_TO_DISK);
        } catch (RemoteConnectionException e) {
            // Already handled by fillBuffer
        } finally {
            // Runs on every exit path, including after fillBuffer has already closed these, so the
            // closes must tolerate a second call.
            closeConnection(inputStream, outputStream, urlConnection);
        }
    }

    /**
     * Opens the HttpUrlConnection and sets it up for downloading
     */
    private HttpURLConnection setUpUrlConnection(long bytesDownloaded) throws IOException {
        URL url = new URL(mDownloadableItem.getDownloadURL());
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(mConfiguration.getConnectionTimeout());

        if (bytesDownloaded > 0) {
            // Open-ended range from the resume offset; the server answers 206 for it, or 416 when
            // the offset is at or past the end.
            urlConnection.setRequestProperty("Range", "bytes=" + bytesDownloaded + "-");
        }

        if (urlConnection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) urlConnection).setSSLSocketFactory(TLS_SOCKET_FACTORY);
        }

        return urlConnection;
    }

    @Override
    public void run() {
        // Processing is set before queued is cleared, so resume never sees both false while this
        // runnable is active and enqueues a duplicate.
        mDownloadableItem.setIsProcessing(true);
        mDownloadableItem.setIsQueued(false);

        if (mDownloadableItem.isPaused() || mDownloadableItem.isCanceled()) {
            mDownloadableItem.setIsProcessing(false);
        } else {
            download();
        }
    }
}
