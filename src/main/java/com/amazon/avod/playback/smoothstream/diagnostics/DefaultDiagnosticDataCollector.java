/*
 * Turns playback and content events into sorted, size-capped sets of diagnostic data points and a
 * few last-seen values that a diagnostic UI reads through the getters. The constructor subscribes
 * to the playback event transport, and initialize later subscribes to the content event bus and
 * reads quality level counts from the session context, so initialize must run before content
 * events are handled. Each recorded change posts a runnable to the handler, and that runnable
 * calls every registered DiagnosticUpdateListener on the handler's thread. mListenersLock guards
 * the listener set, isStarted and the whole fragment-download handler, so shutdown cannot run
 * while a fragment is being recorded.
 */
package com.amazon.avod.playback.smoothstream.diagnostics;

import android.os.Handler;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.event.CdnSwitchedEvent;
import com.amazon.avod.content.event.ContentEventFragmentConsumed;
import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.content.event.ContentFpsEvent;
import com.amazon.avod.content.event.FragmentInformationHolder;
import com.amazon.avod.content.event.ManifestRefreshEvent;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.urlvending.QoeDiagnosticInfo;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.media.framework.platform.Handlers;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.playback.event.AudioQualityChangeEvent;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.amazon.avod.playback.event.VideoQualityChangeEvent;
import com.amazon.avod.playback.event.playback.BufferStartEvent;
import com.amazon.avod.playback.event.playback.PlaybackStartEvent;
import com.amazon.avod.playback.event.playback.SeekStartEvent;
import com.amazon.avod.playback.event.playback.StatusEvent;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A data collector that collects content and playback events into data points for diagnostic
 * visualization. During playback, a {@link DiagnosticDataPoint} is collected for each downloaded
 * fragment, holding its time, bitrate, bandwidth and time to the first byte.
 */
public class DefaultDiagnosticDataCollector implements DiagnosticDataCollector {
    /**
     * 5000 ms is 5,000,000,000 ns. After a seek, the lower bound for accepted fragments is set
     * this far before the seek target.
     */
    private static final long SEEK_MARGIN_IN_NANOSECONDS = TimeUnit.MILLISECONDS.toNanos(5000);

    /**
     * A HashSet, so registering the same listener twice has no extra effect. It is read and
     * changed only while holding mListenersLock.
     */
    private final Set<DiagnosticUpdateListener> mDiagnosticUpdateListeners = new HashSet<>();
    /**
     * Guards the listener set, the isStarted flag and the body of handleFragmentDownloadedEvent,
     * so shutdown and fragment recording never overlap.
     */
    private final Object mListenersLock = new Object();
    /**
     * TreeSets keep points in their natural DataPoint ordering. addDataPoint caps each set at 500
     * and locks on the set's own monitor, and clearDataPoints uses the same monitor.
     */
    private final TreeSet<DiagnosticDataPoint> mDataPoints = new TreeSet<>();
    private final TreeSet<ErrorDataPoint> mErrorDataPoints = new TreeSet<>();
    private final TreeSet<BufferingDataPoint> mBufferingDataPoints = new TreeSet<>();
    private final TreeSet<CdnSwitchedDataPoint> mCdnSwitchedDataPoints = new TreeSet<>();
    private final TreeSet<ManifestRefreshDataPoint> mManifestRefreshDataPoints = new TreeSet<>();
    private final TreeSet<AggregatedDataPoint> mAggregatedDataPoints = new TreeSet<>();
    private final TreeSet<QualityScoreDataPoint> mQualityScoreDataPoints = new TreeSet<>();
    /**
     * Filled by handleRestartPlaybackEvent and drained one event at a time by
     * getQueuedPlaybackEvent.
     */
    private final ConcurrentLinkedQueue<PlaybackEvent> mPlaybackEvents = new ConcurrentLinkedQueue<>();
    private final AtomicInteger mBufferingCount = new AtomicInteger(0);
    private final AtomicInteger mDecoderFrameDropCount = new AtomicInteger(0);
    private final AtomicInteger mRendererFrameDropCount = new AtomicInteger(0);
    private final PlaybackEventTransport mPlaybackEventTransport;
    private final Handler mHandler;
    /**
     * Holds posted notification runnables that have not yet run. Each runnable removes itself when
     * it runs, and shutdown cancels and drops whatever remains.
     */
    private final List<Runnable> mUIListenersReferenceList;
    private final MediaQualityConfig mConfig;
    private final DeviceResources mDeviceResources;

    /**
     * Set by restart events with cause code 1 or 3 and cleared by PlaybackStartEvent. While it is
     * set, buffer starts are neither plotted nor counted. It is volatile because these events may
     * arrive on different threads.
     */
    private volatile boolean mIsLiveRestartPending = false;

    private final VideoFragmentQualityCounter mVideoFragmentQualityCounter =
       new VideoFragmentQualityCounter();

    /**
     * Stays null until initialize runs, which is why shutdown checks it before unregistering.
     */
    private EventDispatcher mContentEventBus = null;
    private ContentSessionContext mContext;
    private String mPeriodId;
    private String mRendererScheme;
    private String mDrmScheme;
    /**
     * Taken from the latest StatusEvent and reset to 0 by a seek.
     */
    private long mPlayHeadInNanoseconds = 0;
    /**
     * Number of sorted quality levels of the selected stream at its consumption head, read once in
     * initialize.
     */
    private int mVideoQualityCount = 0;

    private int mAudioQualityCount = 0;

    /**
     * Zero means no status has arrived since start or since the last seek. The fragment handler
     * then leaves both latency values at 0.
     */
    private long mLastSubmittedVideoToNativeInNanoseconds = 0;
    /**
     * Presentation time of the last non-init fragment downloaded. A seek compares it with the
     * target to choose the upper bound of the window.
     */
    private long mLastDownloadedInNanoseconds = 0;

    /**
     * Any fragment download request with the timeBase between <code>mMinTimeStampInNanoseconds</code> and
     * <code>mMaxTimeStampInNanoseconds</code> will be honored.
     */
    private long mMinTimeStampInNanoseconds = 0;
    /**
     * Long.MAX_VALUE together with a minimum of 0 means no restriction. A seek narrows the window,
     * and the first non-init download afterwards restores these defaults.
     */
    private long mMaxTimeStampInNanoseconds = Long.MAX_VALUE;
    private double mFramesPerSecond = 0d;

    /**
     * Last bitrates reported by the quality change events. They stay 0 until the first such event
     * arrives.
     */
    private int mLastVideoBitrate;
    private int mLastAudioBitrate;

    /**
     * Running totals behind the average bitrates. Durations are added as whole seconds, and
     * nothing in this class resets these totals.
     */
    private float mAccumulatedAudioBytes;
    private float mAccumulatedAudioDurationSeconds;
    private float mAccumulatedVideoBytes;
    private float mAccumulatedVideoDurationSeconds;

    /**
     * Set true at the end of initialize and false by shutdown under mListenersLock. The fragment
     * handler checks it under the same lock.
     */
    private boolean isStarted = false;

    /**
     * Defaults to the UI handler, a CopyOnWriteArrayList and the shared config and device resource
     * instances. The copy-on-write list lets shutdown iterate it while runnables remove themselves
     * from it.
     */
    DefaultDiagnosticDataCollector(final PlaybackEventTransport playbackEventTransport) {
        this(playbackEventTransport, Handlers.getUIHandler(), new CopyOnWriteArrayList<Runnable>(), MediaQualityConfig.INSTANCE,
                DeviceResources.getInstance());
    }

    /**
     * Constructor that accepts the uiHandler and the uiListenersReferenceList
     */
    DefaultDiagnosticDataCollector(final PlaybackEventTransport playbackEventTransport,
                                   final Handler uiHandler,
                                   final List<Runnable> uiListenersReferenceList,
                                   final MediaQualityConfig config,
                                   final DeviceResources deviceResources) {
        // A null argument throws NullPointerException with the given name as its message.
        mHandler = Preconditions.checkNotNull(uiHandler, "uiHandler");
        mPlaybackEventTransport = Preconditions.checkNotNull(playbackEventTransport, "playbackEventTransport");
        // Playback-transport events such as status, seek and buffering reach this object from
        // construction onward, before initialize supplies the context.
        mPlaybackEventTransport.registerEventBusHandler(this);
        mUIListenersReferenceList = Preconditions.checkNotNull(uiListenersReferenceList, "uiListenersReferenceList");
        mConfig = Preconditions.checkNotNull(config, "mediaQualityConfig");
        mDeviceResources = Preconditions.checkNotNull(deviceResources, "deviceResources");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(final EventDispatcher eventBus, final ContentSessionContext context) {
        mContentEventBus = eventBus;
        mContext = context;

        // Content events such as downloads, failures, CDN switches and fps start arriving here.
        eventBus.registerEventBusHandler(this);

        // Counts the quality levels of the selected audio stream valid at its current consumption
        // head. For example, four sorted levels give a count of 4.
        mAudioQualityCount =
                mContext.getStreamSelections()
                        .getAudioStream()
                        .getSortedQualityLevels(mContext.getState().getConsumptionHead(
                                mContext.getStreamSelections().getAudioStream().getIndex()))
                        .length;

        mVideoQualityCount =
                mContext.getStreamSelections()
                        .getVideoStream()
                        .getSortedQualityLevels(mContext.getState().getConsumptionHead(
                                mContext.getStreamSelections().getVideoStream().getIndex()))
                        .length;

        // Clearing before setting isStarted means a repeated initialize starts from empty sets.
        clearDataPoints();
        isStarted= true;
    }

    /**
     * @param newDataPoint to add to the set, unless an equal one is already present.
     *                       Also limits the data set size to the most recent fragments
     */
    private <T extends DataPoint> void addDataPoint(final TreeSet<T> elements, final T newDataPoint) {
        // Locks only this set, so writers to different sets do not block each other.
        synchronized(elements) {
            // TreeSet.contains relies on the ordering, so a point that compares equal to a stored
            // one is dropped and no notification is posted.
            if (elements.contains(newDataPoint)) {
                //Equivalent to adding it, nothing changes
                return;
            }
            elements.add(newDataPoint);

            // Drops the lowest-ordered points until 500 remain. For example, adding a 501st point
            // removes the first element in the set's order.
            while (elements.size() > 500) {
                elements.pollFirst();
            }
        }

        // Runs outside the set's lock, so posting the notification never holds the data lock.
        notifyListener();
    }

    public TreeSet<DiagnosticDataPoint> getDiagnosticDataPoints() {
        // Returns the live set, not a copy. Later additions and clears show up in it, and its
        // writers lock on the set itself.
        return mDataPoints;
    }

    public TreeSet<ErrorDataPoint> getErrorDataPoints() {
        return mErrorDataPoints;
    }

    public TreeSet<BufferingDataPoint> getBufferingDataPoints() {
        return mBufferingDataPoints;
    }

    public TreeSet<ManifestRefreshDataPoint> getManifestRefreshDataPoints() {
        // The field is final and initialized at declaration, so this check always passes.
        Preconditions.checkNotNull(mManifestRefreshDataPoints, "mManifestRefreshDataPoints");
        return mManifestRefreshDataPoints;
    }

    public TreeSet<CdnSwitchedDataPoint> getCdnSwitchedDataPoints() {
        return mCdnSwitchedDataPoints;
    }

    public TreeSet<QualityScoreDataPoint> getQualityScoreDataPoints() {
        return mQualityScoreDataPoints;
    }

    /**
     * @return QoE {@link AggregatedDataPoint}s, added only once the QoE evaluation has started.
     */
    public TreeSet<AggregatedDataPoint> getAggregatedDataPoints() {
        return mAggregatedDataPoints;
    }

    /**
     * @return A queued playback event. Events are removed from the queue once polled.
     */
    @Override
    public PlaybackEvent getQueuedPlaybackEvent() {
        // Returns null once the queue is empty.
        return mPlaybackEvents.poll();
    }

    @Override
    public String getDrmScheme() {
        return mDrmScheme;
    }

    @Override
    public String getRendererScheme() {
        return mRendererScheme;
    }

    @Override
    public long getPlayHeadInNanos() {
        return mPlayHeadInNanoseconds;
    }

    public String getPeriodId() {
        return mPeriodId;
    }

    @Override
    public double getFramesPerSecond() {
        return mFramesPerSecond;
    }

    @Override
    public int getLastVideoBitrate() {
        return mLastVideoBitrate;
    }

    @Override
    public int getLastAudioBitrate() {
        return mLastAudioBitrate;
    }

    @Override
    public int getVideoQualityCount() {
        return mVideoQualityCount;
    }

    @Override
    public int getAudioQualityCount() {
        return mAudioQualityCount;
    }

    @Override
    public int getBufferingCount() {
        return mBufferingCount.get();
    }

    public int getTotalDecoderDroppedCount() {
        return mDecoderFrameDropCount.get();
    }

    public int getTotalRendererDroppedCount() {
        return mRendererFrameDropCount.get();
    }

    @Override
    public ContentSessionContext getContext() {
        return mContext;
    }

    @Override
    public double getMaxQualityScore() {
        // Comes from device resources, not from any recorded data point.
        return mDeviceResources.getDesiredQualityScore();
    }

    @Override
    public VideoFragmentQualityCounter getVideoFragmentQualityCounter() {
        return mVideoFragmentQualityCounter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void shutdown() {
        // Taking the listener lock waits for any fragment handler that is running. Later fragment
        // events then see isStarted false and return early.
        synchronized (mListenersLock) {
            isStarted= false;

            if (mContentEventBus != null) {
                // Null only when initialize was never called.
                mContentEventBus.unregisterEventBusHandler(this);
            }

            mPlaybackEventTransport.unregisterEventBusHandler(this);

            clearDataPoints();

            // Cancels notifications that are still pending, so no listener is called after
            // shutdown from a runnable posted earlier.
            for (final Runnable runnable : mUIListenersReferenceList) {
                mHandler.removeCallbacks(runnable);
            }

            mUIListenersReferenceList.clear();
            mDiagnosticUpdateListeners.clear();
        }
    }

    private void addErrorDataPoint(final SmoothStreamingURI errorUri) {
        // Only non-init video fragment failures are plotted. Audio and init-fragment errors return
        // without a point.
        if (!errorUri.isVideo() || errorUri.isInitFragment()) {
            return;
        }

        final QualityLevel qualityLevel = errorUri.getQualityLevel();
        if (qualityLevel == null) {
            return;
        }

        // The error is placed at the fragment's presentation time, at the bitrate of its quality
        // level.
        final TimeSpan eventTimeStamp = new TimeSpan(errorUri.getPresentationTimeInNanos());
        final ErrorDataPoint newErrorDataPoint = new ErrorDataPoint(eventTimeStamp, qualityLevel.getBitrate());

        addDataPoint(mErrorDataPoints, newErrorDataPoint);
    }

    private void addBufferingDataPoint(final TimeSpan timeStamp) {
        final BufferingDataPoint newBufferingDataPoint = new BufferingDataPoint(timeStamp);

        addDataPoint(mBufferingDataPoints, newBufferingDataPoint);
    }

    private void addManifestRefreshDataPoint(final TimeSpan timeStamp) {
        // A null timestamp throws before any point is built.
        Preconditions.checkNotNull(timeStamp, "timeSpan");
        final ManifestRefreshDataPoint manifestRefreshDataPoint = new ManifestRefreshDataPoint(timeStamp);

        addDataPoint(mManifestRefreshDataPoints, manifestRefreshDataPoint);
    }

    private void addCdnSwitchedDataPoint(final String oldCdn, final String newCdn, final  TimeSpan timeStamp, final String failoverRuleId) {
        final CdnSwitchedDataPoint newCdnSwitchedDataPoint = new CdnSwitchedDataPoint(timeStamp, oldCdn, newCdn, failoverRuleId);

        addDataPoint(mCdnSwitchedDataPoints, newCdnSwitchedDataPoint);
    }

    /**
     * Each call posts a new runnable to the UI handler and adds it to the reference list; each
     * runnable removes itself once it has run, and shutdown clears any that remain.
     */
    private void notifyListener() {
        // A new runnable per call, so several notifications can be pending at once and each one
        // runs the listeners once.
        final Runnable notificationRunnable = new Runnable() {
            @Override public void run() {
                // Removes itself first, so the reference list only holds runnables that are still
                // pending.
                mUIListenersReferenceList.remove(this);
                // Listeners are called while holding mListenersLock, so shutdown, register and
                // unregister wait until delivery finishes.
                synchronized(mListenersLock) {
                for (final DiagnosticUpdateListener listener : mDiagnosticUpdateListeners) {
                    listener.diagnosticDataUpdated(DefaultDiagnosticDataCollector.this);
                }
                }
            }
        };

        //Hold onto a handle to the posted runnables so they can be cancelled on shutdown
        mUIListenersReferenceList.add(notificationRunnable);
        // Listeners run on the handler's thread, the UI thread by default, not on the thread that
        // delivered the event.
        mHandler.post(notificationRunnable);
    }

    /**
     * Track the play head time, the last period id, the last fragment submitted to native playback
     * and the frame drop counts.
     */
    @Subscribe
    public void handleStatusEvent(final StatusEvent statusEvent) {
        // Updates the play head used as the consumed position when latency is computed for the
        // next download.
        mPlayHeadInNanoseconds = statusEvent.getEventTimeStamp().getTotalNanoSeconds();
        mPeriodId = statusEvent.getLastPeriodId();
        mLastSubmittedVideoToNativeInNanoseconds = statusEvent.getLastSubmittedVideoToNativeInNanos();
        // The event reports running totals, so these counters are overwritten, not incremented.
        mDecoderFrameDropCount.set(statusEvent.getRendererPerformanceData().getTotalCodecDropNum());
        mRendererFrameDropCount.set(statusEvent.getRendererPerformanceData().getTotalRenderDropNum());
        notifyListener();
    }

    @Subscribe
    public void handleRestartPlaybackEvent(final PlaybackRestartEvent restartPlaybackEvent) {
        // Codes 1 and 3 set the pending flag. Every restart event is queued whatever its code.
        final int causeCode = restartPlaybackEvent.getType();
        // Live restart causes; buffering is not counted until playback starts again
        if (causeCode == 3 || causeCode == 1) {
            mIsLiveRestartPending = true;
        }

        mPlaybackEvents.add(restartPlaybackEvent);
        notifyListener();
    }

    @Subscribe
    public void handleStartPlaybackEvent(final PlaybackStartEvent startPlaybackEvent) {
        mRendererScheme = startPlaybackEvent.getRendererScheme();
        mDrmScheme = startPlaybackEvent.getDrmScheme();
        // Clearing the flag here makes later buffer starts count again.
        mIsLiveRestartPending = false;
    }

    @Subscribe
    public void handleSeekEvents(final SeekStartEvent seekStartEvent) {
        //Reset the state values that are dependent upon Content or Provider events.
        clearDataPoints();
        // Zeroing the submitted position makes the fragment handler skip the latency computation
        // until a new StatusEvent arrives.
        mPlayHeadInNanoseconds = 0;
        mLastSubmittedVideoToNativeInNanoseconds = 0;

        final long seekTargetTimeInNanoseconds = seekStartEvent.getTargetTime().getTotalNanoSeconds();
        // Captured before the window is changed, so it reflects the last download before the seek.
        final long finalLastDownloadedInNanoseconds = mLastDownloadedInNanoseconds;

        // Math.abs keeps the bound non-negative near the start. A 60 s target gives 55 s, while a
        // 2 s target gives |2 − 5| = 3 s instead of −3 s.
        mMinTimeStampInNanoseconds = Math.abs(seekTargetTimeInNanoseconds -
                SEEK_MARGIN_IN_NANOSECONDS);

        // If the last download, say 40 s, lies before the 60 s target, the whole buffer is
        // refetched and there is no upper bound.
        final boolean needToReDownloadWholeBuffer =
                finalLastDownloadedInNanoseconds < seekTargetTimeInNanoseconds;

        // Otherwise, for example with a last download at 80 s and a target at 60 s, only fragments
        // up to 80 s are accepted, so the window becomes 55 s to 80 s.
        mMaxTimeStampInNanoseconds = needToReDownloadWholeBuffer ?
                Long.MAX_VALUE : finalLastDownloadedInNanoseconds;

        notifyListener();
    }

    /**
     * Updates the buffer status and buffering count if there is a stall.
     */
    @Subscribe
    public void handleBufferStartEvent(final BufferStartEvent event) {
        // Buffer starts during a pending live restart are neither plotted nor counted.
        if (!mIsLiveRestartPending) {
            addBufferingDataPoint(event.getEventTimeStamp());
            mBufferingCount.addAndGet(1);
        }
    }

    @Subscribe
    public void handleVideoQualityChange(final VideoQualityChangeEvent videoQualityChangeEvent) {
        final int bitrate = videoQualityChangeEvent.getBitrate();
        mLastVideoBitrate = bitrate;
        notifyListener();
    }

    @Subscribe
    public void handleAudioQualityChange(final AudioQualityChangeEvent audioQualityChangeEvent) {
        final int bitrate = audioQualityChangeEvent.getBitrate();
        mLastAudioBitrate = bitrate;
        notifyListener();
    }

    @Subscribe
    public void handleCdnSwitchedEvent(final CdnSwitchedEvent cdnSwitchedEvent) {
        // The points record the CDN names of the old and new content URLs. addDataPoint already
        // posts a notification unless the point is a duplicate, and this line posts another.
        addCdnSwitchedDataPoint(cdnSwitchedEvent.getOldContentUrl().getCdnName(), cdnSwitchedEvent.getNewContentUrl().getCdnName(), cdnSwitchedEvent.getEventTimeStamp(), cdnSwitchedEvent.getFailoverRuleId());
        notifyListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerDiagnosticUpdateListener(final DiagnosticUpdateListener listener) {
        synchronized (mListenersLock) {
            // A null listener throws NullPointerException, and a duplicate registration leaves the
            // set unchanged.
            mDiagnosticUpdateListeners.add(Preconditions.checkNotNull(listener, "listener"));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregisterDiagnosticUpdateListener(final DiagnosticUpdateListener listener) {
        synchronized (mListenersLock) {
            // Removing a listener that was never registered has no effect, but null still throws.
            mDiagnosticUpdateListeners.remove(Preconditions.checkNotNull(listener, "listener"));
        }
    }

    /**
     * Records a data point for each downloaded fragment, except init fragments, along with
     * contextual information about that fragment.
     */
    @Subscribe
    public void handleFragmentDownloadedEvent(final ContentEventFragmentDownloaded contentEventFragmentDownloaded) {
        // The whole handler runs under the listener lock, so it cannot overlap shutdown or
        // listener delivery.
        synchronized (mListenersLock) {
            if (!isStarted) {
                DLog.logf("This event handler was/is being terminated. Skipping handleFragmentDownloadedEvent.");
                return;
            }

            MediaQuality mediaQuality;
            VideoResolution maxVideoResolution;
            Optional<Integer> optionalMaxBitrateCap = Optional.absent();
            Optional<String> optionalQualityDescription = Optional.absent();

            final FragmentInformationHolder fragmentInformationHolder = contentEventFragmentDownloaded.getFragmentInformationHolder();

            // Init fragments return here, before they can update the last-downloaded time or use
            // up the seek window.
            if (fragmentInformationHolder.isInitFragment()) {
                return;
            }

            final long timeBaseInNanoseconds = fragmentInformationHolder.getPresentationTimeInNanos();

            // Updated even for a fragment that the window check below rejects.
            mLastDownloadedInNanoseconds = timeBaseInNanoseconds;

            // Fragments outside the range set by the last seek are skipped.
            final boolean isExpectedFragmentDownloadEvent =
                    timeBaseInNanoseconds >= mMinTimeStampInNanoseconds && timeBaseInNanoseconds <= mMaxTimeStampInNanoseconds;

            //Reset min and max timestamp after the first download after seek.
            mMinTimeStampInNanoseconds = 0;
            // The window applies to one fragment only. The first non-init download after a seek
            // resets it, whether or not that fragment is accepted.
            mMaxTimeStampInNanoseconds = Long.MAX_VALUE;

            if (!isExpectedFragmentDownloadEvent) {
                DLog.logf("Skipping uri: %s, time: %s nanoseconds",
                        fragmentInformationHolder,
                        timeBaseInNanoseconds);
                return;
            }

            /**
             * Distances of the play head and of this fragment from the last fragment submitted
             * to native playback.
             */
            long latencyInNanos = 0;
            long deltaConsumeInNanos = 0;

            final long lastConsumedInNanos = mPlayHeadInNanoseconds;
            final long submittedToGlInNanos =
                    mLastSubmittedVideoToNativeInNanoseconds;

            // Zero means no submitted position is known, and both values then stay 0.
            if (submittedToGlInNanos != 0) {
                // With the play head at 10 s, the last submitted fragment at 14 s and this
                // fragment at 20 s, latency is 4 s and deltaConsume is 6 s.
                latencyInNanos =
                        Math.abs(lastConsumedInNanos - submittedToGlInNanos);

                deltaConsumeInNanos =
                        Math.abs(timeBaseInNanoseconds - submittedToGlInNanos);
            }

            if (fragmentInformationHolder.isVideo()) {
                mediaQuality = mContext.getState().getMediaQuality();
                maxVideoResolution = mContext.getMaxResolution();

                final String fourCC = mContext.getStreamSelections().getVideoStream().getFourCC();
                // The cap depends on the current media quality, the session's maximum resolution
                // and the video stream's FourCC.
                final int bitratecap = mConfig.getVideoStreamingBitrateCap(
                        mediaQuality, maxVideoResolution, fourCC);

                optionalMaxBitrateCap = Optional.of(bitratecap);
                // Locale.US fixes the formatting of the resolution band and quality label.
                optionalQualityDescription = Optional.of(String.format(Locale.US, "%s-%s", maxVideoResolution.getResolutionBand().toString(), mediaQuality));
                mAccumulatedVideoBytes += fragmentInformationHolder.getDownloadChunkSize();
                // toSeconds truncates, so a 2.5 s fragment adds 2 and a 900 ms fragment adds 0,
                // while its bytes are still added.
                mAccumulatedVideoDurationSeconds += TimeUnit.NANOSECONDS.toSeconds(fragmentInformationHolder.getDurationInNanos());
            } else if (fragmentInformationHolder.isAudio()) {
                final StreamIndex audioStream = mContext.getStreamSelections().getAudioStream();
                // Picks the audio quality level at or below the fragment's bitrate at the
                // consumption head and casts it to AudioQualityLevel to read its format.
                final AudioQualityLevel current = (AudioQualityLevel) audioStream.getQualityLevelLessThanEqual(mContext.getState().getConsumptionHead(audioStream.getIndex()), fragmentInformationHolder.getBitrate());
                optionalQualityDescription = Optional.of(current.getAudioFormat().toString());
                mAccumulatedAudioBytes += fragmentInformationHolder.getDownloadChunkSize();
                mAccumulatedAudioDurationSeconds += TimeUnit.NANOSECONDS.toSeconds(fragmentInformationHolder.getDurationInNanos());
            }

            // For fragments that are neither video nor audio, the cap and the quality description
            // stay absent.
            final DiagnosticDataPoint newDataPoint = new DiagnosticDataPoint(
                new TimeSpan(timeBaseInNanoseconds),
                fragmentInformationHolder.getBitrate(),
                    optionalMaxBitrateCap,
                    optionalQualityDescription,
                contentEventFragmentDownloaded.getBandwidthBitsPerSecond(),
                contentEventFragmentDownloaded.getAveragedBandwidthBitsPerSecond(),
                latencyInNanos,
                deltaConsumeInNanos,
                fragmentInformationHolder.getFragmentType(),
                fragmentInformationHolder.getStreamType(),
                contentEventFragmentDownloaded.getTimeToTheFirstByteInNanos());

            addDataPoint(mDataPoints, newDataPoint);

            if (fragmentInformationHolder.isVideo()) {
                // QoE points are added only once the evaluator reports that it has started. Before
                // that, video fragments add no aggregated point.
                final QoeDiagnosticInfo qoeDiagnosticInfo = mContext.getQoeEvaluator().getQoeDiagnosticInfo();
                if (qoeDiagnosticInfo.isStarted()) {
                    final AggregatedDataPoint newAggregatedDataPoint = new AggregatedDataPoint(
                            new TimeSpan(timeBaseInNanoseconds),
                            qoeDiagnosticInfo.getBandwidthBps(),
                            qoeDiagnosticInfo.getLatencyMillis(),
                            qoeDiagnosticInfo.getQoeValue());
                    addDataPoint(mAggregatedDataPoints, newAggregatedDataPoint);
                }
            }

            if (fragmentInformationHolder.isVideo()) {
                // Pairs the fragment's quality score with the sum of the running average video and
                // audio bitrates.
                addDataPoint(mQualityScoreDataPoints, new QualityScoreDataPoint(
                    new TimeSpan(timeBaseInNanoseconds),
                    fragmentInformationHolder.getQualityScore(),
                    getAvgVideoBitrateMbps() + getAvgAudioBitrateMbps()));
            }
        }
    }

    private float getAvgAudioBitrateMbps() {
        // Bytes times 8 over seconds times 1024², so 1,048,576 bytes over 4 s gives 2.0. With no
        // accumulated duration, float division gives Infinity, or NaN when the byte total is also
        // 0.
        return (mAccumulatedAudioBytes * 8f) / (mAccumulatedAudioDurationSeconds * 1024f * 1024f);
    }

    private float getAvgVideoBitrateMbps() {
        // Same formula for video. For example, 5,242,880 bytes over 10 s gives 4.0.
        return (mAccumulatedVideoBytes * 8f) / (mAccumulatedVideoDurationSeconds * 1024f * 1024f);
    }


    /**
     * Records an error data point for a failed fragment download.
     */
    @Subscribe
    public void handleFragmentDownloadFailed(final RetriableContentEventError errorEvent) {
        // Errors without a URI are ignored.
        final SmoothStreamingURI smoothStreamingUri = errorEvent.getSmoothStreamingUri();
        if (smoothStreamingUri == null) {
            return;
        }

        addErrorDataPoint(smoothStreamingUri);
    }

    @Subscribe
    public void handleManifestRefreshEvent(final ManifestRefreshEvent manifestRefreshEvent) {
        // A null event throws before its timestamp is read.
        Preconditions.checkNotNull(manifestRefreshEvent, "manifestRefreshEvent");
        addManifestRefreshDataPoint(manifestRefreshEvent.getEventTimeStamp());
    }

    /**
     * Counts the bitrates of consumed video fragments.
     */
    @Subscribe
    public void handleFragmentConsumed(final ContentEventFragmentConsumed videoDownloadedEvent) {
        final SmoothStreamingURI uri = videoDownloadedEvent.getURI();

        // Only video fragments are counted, using the bitrate of the fragment's quality level.
        if (uri.isVideo()) {
            mVideoFragmentQualityCounter.addSample(uri.getQualityLevel().getBitrate());
        }
    }

    @Subscribe
    public void handleFpsStatusEvent(final ContentFpsEvent framesPerSecondEvent) {
        // Stores the latest fps value and notifies listeners even if the value has not changed.
        mFramesPerSecond = framesPerSecondEvent.getFramesPerSecond();
        notifyListener();
    }

    private void clearDataPoints() {
        // Clears the fragment, error, buffering, CDN and aggregated sets, each under its own
        // monitor, and empties the event queue. The manifest refresh and quality score sets are
        // left as they are.
        synchronized(mDataPoints) {
            mDataPoints.clear();
        }
        synchronized(mErrorDataPoints) {
            mErrorDataPoints.clear();
        }
        synchronized(mBufferingDataPoints) {
            mBufferingDataPoints.clear();
        }
        synchronized(mCdnSwitchedDataPoints) {
            mCdnSwitchedDataPoints.clear();
        }
        synchronized(mAggregatedDataPoints) {
            mAggregatedDataPoints.clear();
        }
        mPlaybackEvents.clear();
    }
}
