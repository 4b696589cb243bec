package com.amazon.avod.media.downloadservice.internal;

import com.amazon.avod.media.downloadservice.DownloadListener;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.threading.Tickers;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * A {@link java.io.FilterInputStream} which uses a {@link DownloadStatistics.DownloadStatisticsBuilder} to
 * keep track of the bytes read, and fires progress response through the
 * {@link DownloadListener#onDownloadProgress(DownloadRequest, DownloadStatistics, long)} method
 * whenever the read method has been called on the stream and a set period of time has elapsed since
 * the last time a progress response has been fired.
 */
public class CancellableThrottledMeteringInputStream extends CancellableMeteringInputStream {

    /**
     * A separate reference to the same stream the superclass wraps, so reads here skip the
     * superclass's per-read reporting.
     */
    private final InputStream mInputStream;
    private final Stopwatch mStopwatch;
    private final long mTimeThresholdMillis;
    /**
     * Bytes read since the last progress report; they are flushed into the statistics builder when
     * a report fires.
     */
    private long mTemporaryBytesProcessed = 0;

    /**
     * Create a CancellableThrottledMeteringInputStream.
     * @param downloadListener to receive the onProgress callbacks
     * @param downloadRequest request of what is downloading
     * @param downloadStatisticsBuilder builder that has "knowledge" of how long it takes to process
     *                                  this inputStream
     * @param inputStream to be used to read contents, noted that there's no processing on this side
     *                    so any readers will have to do something with the data, otherwise the
     *                    stream will continue to send data
     * @param inputStreamLength the length of the inputStream's source
     * @param timeThresholdMillis the amount of time in milliseconds between each onProgress call
     */
    public CancellableThrottledMeteringInputStream(
        final DownloadListener downloadListener,
        final DownloadRequest downloadRequest,
        final DownloadStatistics.DownloadStatisticsBuilder downloadStatisticsBuilder,
        final InputStream inputStream,
        final long inputStreamLength,
        final long timeThresholdMillis) {

        // Production path uses the Android ticker; the package-private constructor accepts any
        // Ticker so elapsed time can be controlled.
        this(downloadListener, downloadRequest, downloadStatisticsBuilder, inputStream,
                inputStreamLength, timeThresholdMillis, Tickers.androidTicker());
    }

    /*
     * @param ticker The ticker to use for the internal timer.
     */
    CancellableThrottledMeteringInputStream(
        final DownloadListener downloadListener,
        final DownloadRequest downloadRequest,
        final DownloadStatistics.DownloadStatisticsBuilder downloadStatisticsBuilder,
        final InputStream inputStream,
        final long inputStreamLength,
        final long timeThresholdMillis,
        final Ticker ticker) {

        super(downloadListener, downloadRequest, downloadStatisticsBuilder, inputStream, inputStreamLength);

        mInputStream = Preconditions.checkNotNull(inputStream, "inputStream");

        // Unlike the base class, the length must be positive, because it is compared with
        // mBytesProcessed to force a report once every expected byte is read.
        Preconditions.checkArgument(inputStreamLength > 0, "inputStreamLength");

        Preconditions.checkArgument(timeThresholdMillis > 0, "timeThresholdMillis");
        mTimeThresholdMillis = timeThresholdMillis;
        // Created unstarted, so an unstarted stopwatch marks the first read.
        mStopwatch = Stopwatch.createUnstarted(ticker);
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

        int readByteCount = mInputStream.read(buffer, byteOffset, byteCount);

        if (-1 != readByteCount) {
            mBytesProcessed += readByteCount;
            mTemporaryBytesProcessed += readByteCount;
        }

        // Progress is reported on the first read, then whenever the time threshold has passed,
        // the end of the stream is reached or all expected bytes have been read.
        if (!mStopwatch.isRunning()) {
            mDownloadStatisticsBuilder.onBytesProcessed(readByteCount);
            mDownloadListener.onDownloadProgress(mDownloadRequest, mDownloadStatisticsBuilder.build(), mInputStreamLength);
            mTemporaryBytesProcessed = 0;
            mStopwatch.start();
        } else if (mStopwatch.elapsed(TimeUnit.MILLISECONDS) > mTimeThresholdMillis || -1 == readByteCount || mInputStreamLength == mBytesProcessed) {
            mDownloadStatisticsBuilder.onBytesProcessed(mTemporaryBytesProcessed);
            mDownloadListener.onDownloadProgress(mDownloadRequest, mDownloadStatisticsBuilder.build(), mInputStreamLength);
            mTemporaryBytesProcessed = 0;
            // Restarts timing from this report, so the next interval is measured from now.
            mStopwatch.reset().start();
        }

        return readByteCount;
    }
}
