package com.amazon.avod.media.downloadservice.internal;

import com.amazon.avod.media.downloadservice.DownloadListener;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.google.common.base.Preconditions;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link FilterInputStream} which uses a {@link DownloadStatistics.DownloadStatisticsBuilder} to
 * keep track of the bytes read, and fires progress response through the
 * {@link DownloadListener#onDownloadProgress(DownloadRequest, DownloadStatistics, long)} method
 * whenever the read method was called on the stream.
 */
public class CancellableMeteringInputStream extends FilterInputStream {

    protected final DownloadListener mDownloadListener;
    protected final DownloadRequest mDownloadRequest;
    protected final DownloadStatistics.DownloadStatisticsBuilder mDownloadStatisticsBuilder;
    protected final long mInputStreamLength;
    /**
     * Running total of bytes handed to callers; subclasses read and update it directly.
     */
    protected long mBytesProcessed = 0;
    /**
     * Volatile so a cancel() from another thread is seen by the next read. It is only checked
     * before each read, so a read already blocked in the wrapped stream is not interrupted.
     */
    protected volatile boolean mIsCancelled = false;

    /**
     * Create a CancellableMeteringInputStream
     *
     * @param downloadListener to receive the onDownloadProgress callbacks with current
     *                         DownloadStatistics and inputStreamLength
     * @param downloadRequest request of what is downloading
     * @param downloadStatisticsBuilder builder that has "knowledge" of how long it takes to process
     *                                  this inputStream
     * @param inputStream to be used to read contents, noted that there's no processing on this side
     *                    so any readers will have to do something with the data, otherwise the
     *                    stream will continue to send data
     * @param inputStreamLength the length of the inputStream's source
     */
    public CancellableMeteringInputStream(
            final DownloadListener downloadListener,
            final DownloadRequest downloadRequest,
            final DownloadStatistics.DownloadStatisticsBuilder downloadStatisticsBuilder,
            final InputStream inputStream,
            long inputStreamLength) {
        // The wrapped stream is checked inside super() because that call must come first.
        super(Preconditions.checkNotNull(inputStream, "inputStream"));

        mDownloadListener = Preconditions.checkNotNull(downloadListener, "downloadListener");
        mDownloadRequest = Preconditions.checkNotNull(downloadRequest, "downloadRequest");
        mDownloadStatisticsBuilder = Preconditions.checkNotNull(downloadStatisticsBuilder, "downloadStatisticsBuilder");
        // Not validated here; it is passed unchanged to every progress callback as the expected
        // total.
        mInputStreamLength = inputStreamLength;
    }

    /**
     * Cancel the stream, future read will throws IOException.
     */
    public void cancel() {
        mIsCancelled = true;
    }

    /**
     * To know if the stream is cancelled.
     */
    public boolean isCancelled() {
        return mIsCancelled;
    }

    /**
     * @see java.io.FilterInputStream#read()
     *
     * @throws IOException in case the stream has been cancelled.
     */
    @Override
    public int read() throws IOException {
        if (mIsCancelled) {
            throw new IOException("Calling read operation after the stream has been cancelled.");
        }

        int readData = super.read();
        mBytesProcessed++;
        mDownloadStatisticsBuilder.onBytesProcessed(1);
        // Reports on every single-byte read, so reading byte by byte costs one statistics build
        // and one callback per byte.
        mDownloadListener.onDownloadProgress(mDownloadRequest, mDownloadStatisticsBuilder.build(), mInputStreamLength);
        return readData;
    }

    /**
     * @see java.io.FilterInputStream#read(byte[] buffer, int byteOffset, int byteCount)
     *
     * @throws IOException in case the stream has been cancelled.
     */
    @Override
    public int read(final byte[] buffer, final int byteOffset, final int byteCount) throws IOException {
        if (mIsCancelled) {
            throw new IOException("Calling read operation after the stream has been cancelled.");
        }

        int readByteCount = super.read(buffer, byteOffset, byteCount);

        // At end of stream, return without counting, so -1 never lowers the totals and no progress
        // event fires.
        if (-1 == readByteCount) {
            return readByteCount;
        }

        mBytesProcessed += readByteCount;

        mDownloadStatisticsBuilder.onBytesProcessed(readByteCount);
        mDownloadListener.onDownloadProgress(mDownloadRequest, mDownloadStatisticsBuilder.build(), mInputStreamLength);

        return readByteCount;
    }
}
