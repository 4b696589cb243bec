/*
 * Shared base for download tasks run under a timeout. It holds the request, statistics builder,
 * connection manager, buffer pool and the option flags that subclasses use while downloading in
 * call(). Cancellation goes through onCancel, which stops the current metering stream and marks
 * the task cancelled. Completion is reported through postRun. Both paths share one guarded
 * notification, so the completed listener hears about a request at most once. readFully drains
 * mCancellableStream into a growable buffer, so that field must be assigned before it is called.
 */
package com.amazon.avod.media.downloadservice.internal;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.exceptions.InvalidCDNResponseException;
import com.amazon.avod.media.downloadservice.exceptions.NetworkIOException;
import com.amazon.avod.media.downloadservice.exceptions.NetworkResponseException;
import com.amazon.avod.media.downloadservice.exceptions.NoDataConnectionException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.executors.TimeoutTask;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.resources.SurgingBufferPool;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.base.Ticker;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class contains all the common functionality from the download callables.
 */
@SuppressWarnings("deprecation")
abstract class DownloadCallable implements TimeoutTask.TimeoutCallable<Void> {
    // 2 MB
    protected static final int GZIP_INPUT_STREAM_BUFFER_SIZE_BYTES = (int) DataUnit.MEGABYTES.toBytes(2);

    protected final NetworkConnectionManager mNetworkConnectionManager;
    protected final DownloadCompletedListener mCompletedListener;
    protected final DownloadRequest mDownloadRequest;
    protected final DownloadStatistics.DownloadStatisticsBuilder mStatisticsBuilder;
    protected final Ticker mTicker;
    protected final SurgingBufferPool mSurgingBufferPool;
    protected final boolean mSocketTaggingEnabled;
    protected final boolean mShouldUseThrottledMeteringInputStream;
    protected final TimeSpan mThrottledMeteringInputStreamTimeThreshold;
    protected final boolean mFailOnContentLengthMismatch;
    protected final boolean mShouldPingServerAfterDownloadFailure;
    protected final String mPingUrl;
    protected final boolean mIsHttpResponseCacheEnabled;
    protected final TimeSpan mHttpResponseCacheMaxAge;
    /**
     * Volatile so a thread calling onCancel and the thread doing the download see the same flag.
     */
    protected volatile boolean mIsCancelled = false;
    /**
     * Stays null until a stream is assigned. onCancel handles null; readFully dereferences it
     * directly.
     */
    protected volatile CancellableMeteringInputStream mCancellableStream = null;
    protected final boolean mAreRequestTimeoutsStrictlyEnforced;
    /**
     * Goes from false to true on the first notification and is never reset.
     */
    private AtomicBoolean mIsDownloadCompletedListenerCalled = new AtomicBoolean(false);

    /**
     * Object arguments fail fast with a NullPointerException naming the argument; the boolean
     * flags are stored unchecked.
     */
    DownloadCallable(
            final NetworkConnectionManager networkConnectionManager,
            final DownloadCompletedListener completedListener,
            final DownloadRequest downloadRequest,
            final DownloadStatistics.DownloadStatisticsBuilder statisticsBuilder,
            final Ticker ticker,
            final SurgingBufferPool surgingBufferPool,
            final boolean socketTaggingEnabled,
            final boolean shouldUseThrottledMeteringInputStream,
            final TimeSpan throttledMeteringInputStreamTimeThreshold,
            final boolean shouldFailOnContentLengthMismatch,
            final boolean shouldPingServerAfterDownloadFailure,
            final String pingUrl,
            final boolean isHttpResponseCacheEnabled,
            final TimeSpan httpResponseCacheMaxAge,
            final boolean areRequestTimeoutsStrictlyEnforced) {
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mCompletedListener = Preconditions.checkNotNull(completedListener, "listener");
        mDownloadRequest = Preconditions.checkNotNull(downloadRequest, "request");
        mStatisticsBuilder = Preconditions.checkNotNull(statisticsBuilder, "statisticsBuilder");
        mTicker = Preconditions.checkNotNull(ticker, "ticker");
        mSurgingBufferPool = Preconditions.checkNotNull(surgingBufferPool, "surgingBufferPool");
        mSocketTaggingEnabled = socketTaggingEnabled;
        mShouldUseThrottledMeteringInputStream = shouldUseThrottledMeteringInputStream;
        mThrottledMeteringInputStreamTimeThreshold = Preconditions.checkNotNull(throttledMeteringInputStreamTimeThreshold, "throttledMeteringInputStreamTimeThreshold");
        mFailOnContentLengthMismatch = shouldFailOnContentLengthMismatch;
        mShouldPingServerAfterDownloadFailure = shouldPingServerAfterDownloadFailure;
        mPingUrl = Preconditions.checkNotNull(pingUrl, "pingUrl");
        mIsHttpResponseCacheEnabled = isHttpResponseCacheEnabled;
        mHttpResponseCacheMaxAge = Preconditions.checkNotNull(httpResponseCacheMaxAge, "httpResponseCacheMaxAge");
        mAreRequestTimeoutsStrictlyEnforced = areRequestTimeoutsStrictlyEnforced;
    }

    @Override
    public abstract Void call()
            throws NetworkIOException, NetworkResponseException, MediaException, NoDataConnectionException, InvalidCDNResponseException;

    @Override
    public long getTimeoutInNanos() {
        // The timeout comes from the request, so each download carries its own limit.
        return mDownloadRequest.getTimeoutInNanos();
    }

    @Override
    public void onCancel() {
        // Inform the cancellable stream to act on the cancel event.
        CancellableMeteringInputStream cancellableStream = mCancellableStream;
        if (null != cancellableStream) {
            cancellableStream.cancel();
        }

        // The stream is cancelled first, so a read already in progress fails on its next call.
        mIsCancelled = true;
        // With strict timeouts the listener is told at once; the guard in notifyDownloadComplete
        // stops the later postRun from reporting again.
        if (mAreRequestTimeoutsStrictlyEnforced) {
            notifyDownloadComplete();
        }
    }
    
    /* (non-Javadoc)
     * @see com.amazon.avod.media.framework.executors.TimeoutTask.TimeoutCallable#postRun()
     */
    @Override
    public void postRun() {
        notifyDownloadComplete();
    }

    private void notifyDownloadComplete() {
        // compareAndSet lets only the first caller through even if onCancel and postRun race.
        // Statistics are built at that moment, so a cancelled download reports the bytes counted
        // so far.
        if (mIsDownloadCompletedListenerCalled.compareAndSet(false, true)) {
            mCompletedListener.onDownloadComplete(mDownloadRequest, mStatisticsBuilder.build());
        }
    }

    /**
     * Returns the total bytes read, never adding the -1 end marker because the loop exits first.
     * Example: with a 4-byte buffer and a 6-byte stream, the first read returns 4 and the buffer
     * grows; the next returns 2, making offset 6; then -1 ends the loop and 6 is returned.
     */
    int readFully(final GrowableBuffer buffer) throws IOException {
        byte[] tempBuffer = buffer.getBuffer();
        int offset = 0;
        int readCount = 0;

        while (readCount != -1) {
            offset += readCount;

            // A full buffer is grown and its array fetched again, since the old reference may
            // point at the previous array.
            if (offset >= tempBuffer.length) {
                buffer.doubleSize();
                tempBuffer = buffer.getBuffer();
            }

            // Checked on each pass, so a cancel stops the loop with an IOException before another
            // read.
            if (mCancellableStream.isCancelled()) {
                throw new IOException("Cancelled while reading from stream!");
            }

            // Reads only into the free space after offset, so bytes already read are never
            // overwritten.
            readCount = mCancellableStream.read(tempBuffer, offset, tempBuffer.length - offset);
        }

        return offset;
    }
}
