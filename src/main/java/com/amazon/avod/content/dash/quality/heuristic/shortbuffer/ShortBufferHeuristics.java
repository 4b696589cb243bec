/*
 * Drives segment downloads by keeping one download controller per stream index, all guarded by a
 * single mutex. initialize must run before setStreamHandle, because setStreamHandle reads the
 * cached manifest, callbacks and bandwidth stats. Each stream handle gets a controller chosen by
 * the manifest stream type. Video gets a VideoDownloadController paired with a QualitySelector,
 * and the two share one ConfidenceEvaluator, the shared playback info and the latency aggregator.
 * Audio and subtitles get a DummyDownloadController. While running, buffer changes review and
 * submit requests for every controller, and download progress does so for one stream. The pause,
 * resume and release calls all flip one running flag.
 */
package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.dash.quality.heuristic.DownloadConfig;
import com.amazon.avod.content.dash.quality.heuristic.DownloadStatus;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicAlgorithm;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsCallbacks;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackState;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsSharedInfo;
import com.amazon.avod.content.dash.quality.heuristic.StreamBehavior;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.urlvending.QoeConfigInterface;
import com.amazon.avod.media.framework.util.IntRollingStatisticsAggregator;
import com.amazon.avod.throughput.BandwidthStats;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A Heuristics implementation that creates a download controller per stream and lets
 * those controllers review and submit their download requests.
 */
@Deprecated
public class ShortBufferHeuristics implements Heuristics {

    private final HeuristicsPlaybackConfig mHeuristicsPlaybackConfig;
    private final DownloadConfig mDownloadConfig;
    private final QoeConfigInterface mQoeConfig;
    private final String mSettingsId;
    /**
     * One instance is handed to every video controller and selector, and onPlaybackStateChange
     * writes the playback state into it.
     */
    private final HeuristicsSharedInfo mHeuristicsSharedInfo = new HeuristicsSharedInfo();
    /**
     * Keyed by stream index. Entries are added in setStreamHandle and never removed.
     */
    private final Map<Integer, HeuristicsDownloadController> mDownloadControllers = Maps.newConcurrentMap();
    /**
     * Passed to each video controller, and read by the latency getters of this class.
     */
    private final IntRollingStatisticsAggregator mMillisecondLatencyAggregator;

    private boolean mIsInitialized;
    /**
     * Gates buffer and progress handling. While false, those calls return without doing anything.
     */
    private boolean mIsRunning;
    private HeuristicsCallbacks mCallbacks;
    private Manifest mManifest;
    private BandwidthStats mBandwidthStats;
    /**
     * Guards the running flag, the cached session references and the controller map.
     */
    private final Object mMutex = new Object();

    public ShortBufferHeuristics(final DownloadConfig downloadConfig,
                                 final HeuristicsPlaybackConfig heuristicsPlaybackConfig,
                                 final QoeConfigInterface qoeConfig,
                                 final String settingsId) {
        // Takes the latency window size from the singleton configuration. Note that the delegated
        // constructor takes the two config arguments in the opposite order.
        this(
                heuristicsPlaybackConfig, downloadConfig, qoeConfig, settingsId,
                new IntRollingStatisticsAggregator(ShortBufferHeuristicsConfig.getInstance().getNumberOfLatencySamples()));
    }

    ShortBufferHeuristics(
            final HeuristicsPlaybackConfig heuristicsPlaybackConfig,
            final DownloadConfig downloadConfig,
            final QoeConfigInterface qoeConfig,
            final String settingsId,
            final IntRollingStatisticsAggregator millisecondLatencyAggregator) {

        mHeuristicsPlaybackConfig = heuristicsPlaybackConfig;
        mDownloadConfig = downloadConfig;
        mQoeConfig = qoeConfig;
        mSettingsId = settingsId;
        mMillisecondLatencyAggregator = millisecondLatencyAggregator;
    }

    @Override
    public void bufferStateChanged() throws ContentException {
        synchronized (mMutex) {

            if (!mIsRunning) {
                return;
            }

            // Update the download requests in each stream controller
            for (final HeuristicsDownloadController controller : mDownloadControllers.values()) {
                // Review runs before submit for each controller, so the submitted requests reflect
                // the latest review.
                controller.reviewDownloadRequests();
                controller.submitDownloadRequests();
            }
        }
    }

    @Override
    public HeuristicAlgorithm getAlgorithm() {
        return HeuristicAlgorithm.LEGACY_SBH;
    }

    @Override
    public long getBandwidthAverageBytesPerSecond() {
        synchronized (mMutex) {
            // Returns 0 until initialize has cached the bandwidth stats.
            return (mBandwidthStats != null) ? mBandwidthStats.getAvgBandwidthBps() : 0;
        }
    }

    @Override
    public long getBandwidthPredictionErrorAvgBytesPerSecond() {
        // Returns 0 until initialize has cached the bandwidth stats.
        return (mBandwidthStats != null) ? mBandwidthStats.getAvgBandwidthPredictionErrorBps() : 0;
    }

    @Override
    public long getBandwidthStandardDeviationBytesPerSecond() {
        return mBandwidthStats.getStdBandwidthBps();
    }

    @Override
    public DownloadConfig getDownloadConfig() {
        return mDownloadConfig;
    }

    @Override
    public HeuristicsPlaybackConfig getHeuristicsPlaybackConfig() {
        return mHeuristicsPlaybackConfig;
    }

    @Override
    public long getLatencyAverageMillis() {
        return mMillisecondLatencyAggregator.getAverage();
    }

    @Override
    public long getLatencyStandardDeviationMillis() {
        return mMillisecondLatencyAggregator.getStandardDeviation();
    }

    @Override
    public QoeConfigInterface getQoeConfig() {
        return mQoeConfig;
    }

    @Override
    public String getSettingsId() {
        return mSettingsId;
    }

    @Override
    public ByteBuffer getState() throws ContentException {
        return null;
    }

    @Override
    public StreamBehavior getStreamBehavior() {
        return StreamBehavior.DEFAULT;
    }

    @Override
    public float getVersionInfo() {
        return 1.0F;
    }

    @Override
    public void initialize(
            final HeuristicsCallbacks heuristicsCallbacks,
            final ContentSessionContext sessionContext) throws ContentException {

        synchronized (mMutex) {
            // Cache the session references used by the other methods
            mCallbacks = heuristicsCallbacks;
            // Cached for setStreamHandle, which looks up stream types in this manifest.
            mManifest = sessionContext.getManifest();
            mBandwidthStats = sessionContext.getBandwidthStats();

            // SBH is now initialized and in a running state
            mIsInitialized = true;
            // The heuristic starts running at once, so no resume call is needed after initialize.
            mIsRunning = true;
        }
    }

    @Override
    public void onPlaybackStateChange(final HeuristicsPlaybackState heuristicsPlaybackState) {
        synchronized (mMutex) {
            // Written under the mutex. Each QualitySelector reads this state on its next
            // selection.
            mHeuristicsSharedInfo.setPlaybackState(heuristicsPlaybackState);
        }
    }

    @Override
    public void pause() throws ContentException {
        synchronized (mMutex) {
            mIsRunning = false;
        }
    }

    @Override
    public void pause(final int streamIndex) throws ContentException {
        synchronized (mMutex) {
            // The stream index is ignored, so pausing any one stream stops handling for all
            // streams.
            mIsRunning = false;
        }
    }

    @Override
    public void release() throws ContentException {
        synchronized (mMutex) {
            // Only the running flag is cleared. Controllers stay in the map, so a later resume
            // would drive them again.
            mIsRunning = false;
        }
    }

    @Override
    public void reportDownloadProgress(
            final int streamIndex,
            final int manifestIndex,
            final long bytes,
            final long duration,
            final long expectedBytes,
            final DownloadStatus downloadStatus,
            final long millisecondLatency) throws ContentException {

        synchronized (mMutex) {

            // Progress reported while paused is dropped, not queued.
            if (!mIsRunning) {
                return;
            }

            final HeuristicsDownloadController downloadController = mDownloadControllers.get(streamIndex);
            // Only Audio/Subtitles/Video should be streams SBH is downloading data for
            Preconditions.checkNotNull(downloadController, "invalid stream index");

            // Update the stream controller with the new download request progress
            downloadController.reportDownloadProgress(
                    bytes, duration, expectedBytes, downloadStatus, millisecondLatency);

            // Update the download requests of this stream controller
            downloadController.reviewDownloadRequests();
            // Only this stream's controller is reviewed and resubmitted, unlike
            // bufferStateChanged, which covers all streams.
            downloadController.submitDownloadRequests();
        }
    }

    @Override
    public void resume() throws ContentException {
        synchronized (mMutex) {
            mIsRunning = true;
        }
    }

    @Override
    public void resume(final int streamIndex) throws ContentException {
        synchronized (mMutex) {
            // As with pause, the stream index is ignored and all streams resume together.
            mIsRunning = true;
        }
    }

    @Override
    public void setStreamHandle(final int streamIndex, final long streamHandle) throws ContentException {
        synchronized (mMutex) {
            // A new evaluator for each stream, shared by that stream's selector and controller.
            final ConfidenceEvaluator confidenceEvaluator = new ConfidenceEvaluator();
            final StreamIndex streamType = mManifest.getStreams().get(streamIndex);
            HeuristicsDownloadController downloadController;

            switch (streamType.getType()) {
                case VIDEO:
                    final QualitySelector qualitySelector =
                            new QualitySelector(streamIndex, mBandwidthStats, mCallbacks,confidenceEvaluator,mHeuristicsSharedInfo);
                    downloadController = new VideoDownloadController(
                            streamIndex, mCallbacks, qualitySelector, mBandwidthStats, confidenceEvaluator,mHeuristicsSharedInfo,mMillisecondLatencyAggregator);
                    break;
                case AUDIO:
                case SUBTITLES:
                    downloadController = new DummyDownloadController(streamIndex, mCallbacks, mBandwidthStats);
                    break;
                default :
                    // Stream types other than video, audio and subtitles are rejected here.
                    throw new UnsupportedOperationException("Please add logic for new stream type!");
            }
            // Calling again for the same stream index replaces its existing controller.
            mDownloadControllers.put(streamIndex, downloadController);
        }
    }

    @Override
    public void setStreamIndex(final int streamIndex, final int manifestIndex) throws ContentException {
        // No-op for this heuristic
    }

}
