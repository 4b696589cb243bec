/*
 * Adapts a ConcurrentFragmentDownloader and a StreamReaderState to the DownloadTask interface for
 * a single stream type. A small state machine decides whether the downloader runs: start moves to
 * RUNNING, content context changes toggle between RUNNING and PAUSED depending on whether playback
 * is restricted to buffered content, and cancel moves to SHUTDOWN. requestFragment polls the
 * stream state and sleeps on a monitor that the registered observer wakes on each stream state
 * change, until a fragment is available or the task is no longer active. Size and time queries are
 * delegated to the size estimator, and corruption, seek and live point events go to the stream
 * state.
 */
package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.downloading.DownloadTask;
import com.amazon.avod.content.smoothstream.FragmentStreamRequestResult;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.streamstate.ContentSizeEstimator;
import com.amazon.avod.content.smoothstream.streamstate.StreamReaderState;
import com.amazon.avod.content.smoothstream.streamstate.StreamStateObserver;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

/**
 * An implementation of a DownloadTask that is backed by a ConcurrentFragmentDownloader.
 */
public class DownloadTaskAdapter implements DownloadTask {
    private static enum TaskState { 
        /** Has not yet started downloading. */
        NOT_STARTED, 
        
        /** Downloading has been stopped, but not cancelled. */
        PAUSED,  
        
        /** Actively downloading and inserting fragments into the stream readers. */
        RUNNING, 
        
        /** Download task has been shut down (and all pending requested read requests will fail). */
        SHUTDOWN };
        
    /**
     * Upper bound on a single wait in requestFragment; the loop rechecks the state after each
     * timeout, so a missed wake-up delays a reader by at most this long.
     */
    private static final TimeSpan MAX_WAIT_TIME = TimeSpan.fromSeconds(1.0);

    private final ContentSessionContext mContext;
    private final StreamIndex mStreamIndex;
    private final ContentSizeEstimator mSizeEstimator;
    private final StreamReaderState mStreamState;
    private final ConcurrentFragmentDownloader mStreamDownloader;
    private final TimeSpan mMaxWaitTime;

    /**
     * Separate from the instance lock used by the synchronized methods, so readers blocked in
     * requestFragment do not stop start, cancel or context changes from running.
     */
    private final Object mMonitor = new Object();
    
    /**
     * Position changes are ignored; only state changes wake waiting readers.
     */
    private final StreamStateObserver mObserver = new StreamStateObserver() {
        public void onStreamPositionChanged() { }

        public void onStreamStateChanged() {
            synchronized (mMonitor) {
                mMonitor.notifyAll();
            }
        }
    };

    private TaskState mCurrentState = TaskState.NOT_STARTED;

    /**
     * Creates a new DownloadTaskAdapter with the specified context backed by the specified downloader, providing
     * content from the specified stream state and estimating download sizes with the specified estimator.
     */
    public DownloadTaskAdapter(final ContentSessionContext context, 
                               final StreamIndex streamIndex,
                               final ContentSizeEstimator sizeEstimator,
                               final StreamReaderState streamState,
                               final ConcurrentFragmentDownloader streamDownloader) {
        this(context, streamIndex, sizeEstimator, streamState, streamDownloader, MAX_WAIT_TIME);
    }

    /**
     * Creates a new DownloadTaskAdapter with context backed by the specified downloader, providing 
     * content from the specified stream state and estimating download sizes with the specified estimator.
     */
    public DownloadTaskAdapter(final ContentSessionContext context, 
                               final StreamIndex streamIndex,
                               final ContentSizeEstimator sizeEstimator,
                               final StreamReaderState streamState,
                               final ConcurrentFragmentDownloader streamDownloader,
                               final TimeSpan maxWaitTime) {
        mContext = context;
        mStreamIndex = streamIndex;
        mSizeEstimator = sizeEstimator;
        mStreamState = streamState;
        // Registered in the constructor so readers are woken by state changes from the first
        // request onward.
        mStreamState.registerObserver(mObserver);
        mStreamDownloader = streamDownloader;
        mMaxWaitTime = maxWaitTime;
    }
    
    /** Are we currently in a state where we will try to download data. */
    private synchronized boolean isActive() {
        // NOT_STARTED and SHUTDOWN are inactive, so requestFragment returns null at once before
        // start or after cancel; PAUSED still counts as active, so readers keep waiting while
        // paused.
        return mCurrentState == TaskState.RUNNING || mCurrentState == TaskState.PAUSED;
    }
    
    public boolean canServiceRequest(final SmoothStreamingURI uri) {
        return uri.getStream().getType() == mStreamIndex.getType();
    }

    public synchronized void cancel() {
        // A PAUSED downloader has already been stopped, so stop is only called when RUNNING.
        if (mCurrentState == TaskState.RUNNING) {
            mStreamDownloader.stop();
        }

        mCurrentState = TaskState.SHUTDOWN;
    }

    public void dispose() {
        mStreamDownloader.dispose();
    }

    public int getAverageVideoBandwidthBps() {
        // Non-video streams report 0 so they do not contribute to video bandwidth.
        return mStreamIndex.isVideo() ? mStreamDownloader.getBandwidthBps() : 0;
    }

    public long getDownloadedTimeAfterPositionInNanos(final long positionNanos) {
        return mSizeEstimator.getDownloadedTimeAfterPositionInNanos(positionNanos);
    }

    public long getFirstAvailableTimeInNanos() {
        return mSizeEstimator.getFirstAvailableTimeInNanos();
    }

    public long getLastAvailableTimeInNanos() {
        return mSizeEstimator.getLastAvailableTimeInNanos();
    }

    public long getRemainingNeededSizeInBytes() {
        return mSizeEstimator.getRemainingNeededSizeInBytes();
    }

    public StreamType getStreamType() {
        return mStreamIndex.getType();
    }

    public long getTotalNeededSizeInBytes() {
        return mSizeEstimator.getTotalNeededSizeInBytes();
    }

    public boolean hasDownloadErrors() {
        return mStreamDownloader.hasDownloadErrors();
    }

    public boolean hasUpdatesForContentView() {
        return mStreamDownloader.hasUpdatesForContentView();
    }

    public boolean isFullyDownloadedFromNanos(final long requestedPlayTimeNanos) {
        return mSizeEstimator.isFullyDownloadedFromNanos(requestedPlayTimeNanos);
    }

    /**
     * Marking the URI as errored in the stream state is all that happens here; the URI's stream
     * type must match this task's.
     */
    public void notifyFragmentCorrupt(final SmoothStreamingURI uri) {
        Preconditions.checkArgument(canServiceRequest(uri), "Can't service this request!");
        mStreamState.markAsErrored(uri);
    }

    public void notifyLivePointUpdated(final long livePointNanos) {
        mStreamState.notifyLivePointUpdated(livePointNanos);
    }
    
    public synchronized void onContentContextChanged() {
        if (!isActive()) {
            return;
        }
        
        // Downloading is allowed only while playback is not restricted to buffered content.
        final boolean isRunning = !mContext.getState().isPlaybackRestrictedToBufferedContent();
        // RUNNING pauses when restricted and PAUSED resumes when allowed; a state that already
        // matches is left alone, so repeated calls do not restart or stop the downloader.
        if (mCurrentState == TaskState.RUNNING && !isRunning) {
            mCurrentState = TaskState.PAUSED;
            mStreamDownloader.stop();
        } else if (mCurrentState == TaskState.PAUSED && isRunning) {
            mCurrentState = TaskState.RUNNING;
            mStreamDownloader.start();
        }
    }
    
    public void releaseFragment(final FragmentStreamRequestResult result) {
         mStreamState.releaseFragment(result);
    }

    public FragmentStreamRequestResult requestFragment(final SmoothStreamingURI uri) throws ContentException {
        // The URI's stream type must match this task's, otherwise an IllegalArgumentException is
        // thrown.
        Preconditions.checkArgument(canServiceRequest(uri), "Can't service this request!");
        
        // Each pass first asks the stream state for the fragment and only waits when it returns
        // null; once the task is cancelled or not yet started, the loop ends and null is returned.
        while (isActive()) {
            final FragmentStreamRequestResult result = mStreamState.getFragment(uri);
            if (result != null) {
                return result;
            }
            
            synchronized(mMonitor) {
                try {
                    // Wakes on a stream state change or after mMaxWaitTime; an interrupt ends the
                    // request with null.
                    mMonitor.wait(mMaxWaitTime.getTotalMilliseconds());
                } catch (final InterruptedException e) {
                    return null;
                }
            }
        }
        
        return null;
    }

    public void restrictToQuality(final QualityLevel globalVideoQuality, final long positionNanos) {
        if (mStreamIndex.isVideo()) {
            // Quality restrictions apply only to video streams; other stream types ignore them.
            mStreamState.restrictToQuality(globalVideoQuality, positionNanos);
        }
    }

    public void seek(final long timeNanos) {
        mStreamState.onSeek(timeNanos);
    }

    public synchronized void start() {
        // Any state other than RUNNING, including PAUSED and SHUTDOWN, moves to RUNNING and starts
        // the downloader.
        if (mCurrentState == TaskState.RUNNING) {
            return;
        }

        mCurrentState = TaskState.RUNNING;
        mStreamDownloader.start();
    }
}
