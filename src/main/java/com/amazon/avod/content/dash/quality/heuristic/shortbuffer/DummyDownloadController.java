/*
 * Keeps up to a configured number of audio or subtitle fragment downloads in flight for one
 * stream, always at quality 0. submitDownloadRequests walks the next missing fragments reported by
 * the callbacks, starts downloads for those not already tracked and records them in a download
 * list. reportDownloadProgress drops an entry once its status is anything but PartSuccess, which
 * frees a slot for the next submit call.
 */
package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

import com.amazon.avod.content.dash.quality.heuristic.DownloadStatus;
import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsCallbacks;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.throughput.BandwidthStats;

/**
 * A simple download controller for audio and subtitle downloads.
 */
@Deprecated
class DummyDownloadController implements HeuristicsDownloadController {

    private final int mStreamIndex;
    private final HeuristicsCallbacks mCallbacks;
    private final BandwidthStats mBandwidthStats;

    private final ShortBufferHeuristicsConfig mConfig;
    private final int mConcurrentDownloadRequests;
    private final int mNumberOfFutureFragmentsToCheck;
    private final long mTimeoutNanos;

    /**
     * In-flight downloads; its size is the count checked against mConcurrentDownloadRequests.
     */
    private final HeuristicsDownloadInfoList mHeuristicsDownloadInfoList;

    DummyDownloadController(final int streamIndex, final HeuristicsCallbacks callbacks,
            final BandwidthStats bandwidthStats) {
        this(streamIndex, callbacks, bandwidthStats, ShortBufferHeuristicsConfig.getInstance());
    }

    DummyDownloadController(final int streamIndex, final HeuristicsCallbacks callbacks,
            final BandwidthStats bandwidthStats, final ShortBufferHeuristicsConfig config) {
        mHeuristicsDownloadInfoList = new HeuristicsDownloadInfoList();

        mStreamIndex = streamIndex;
        mCallbacks = callbacks;
        mBandwidthStats = bandwidthStats;

        mConfig = config;

        mConcurrentDownloadRequests = config.getAudioSubtitleConcurrentDownloadRequests();
        mNumberOfFutureFragmentsToCheck = config.getNumberOfFutureFragmentsToCheck();

        mTimeoutNanos = config.getAudioSubtitleDownloadTimeout().getTotalNanoSeconds();
    }

    @Override
    public void reportDownloadProgress(final long downloadHandle, final long bytesDownloaded,
            final long bytesRemaining, final DownloadStatus downloadStatus, final long timeNanos) {
        // Only PartSuccess keeps the entry counted; every other status removes it.
        if (downloadStatus != DownloadStatus.PartSuccess) {
            mHeuristicsDownloadInfoList.remove(downloadHandle);
        }
    }

    /**
     * Currently doesn't do anything.
     */
    @Override
    public void reviewDownloadRequests() {
    }

    @Override
    public void submitDownloadRequests() {
        // Passed to missingFragment as the head argument, so it counts lookahead positions, not
        // fragment indices; it advances even when a fragment is skipped.
        int index = 0;

        // Example: with 2 concurrent requests, 5 fragments to check and missingFragment giving 7
        // then 8 for heads 0 and 1, both downloads start and the loop stops because the list holds
        // 2 entries.
        while (mHeuristicsDownloadInfoList.size() < mConcurrentDownloadRequests
                && index < mNumberOfFutureFragmentsToCheck) {
            int fragmentIndex = mCallbacks.missingFragment(mStreamIndex, index++);

            // A negative index ends the scan for this call.
            if (fragmentIndex < 0) {
                break;
            }

            if (mHeuristicsDownloadInfoList.contains(fragmentIndex)) {
                continue;
            }

            int fragmentSize = (int) mCallbacks.fragmentSize(mStreamIndex, fragmentIndex, 0);
            // The request receives one hundredth of the configured timeout (10 s becomes 100 ms),
            // while the tracked entry below records the full timeout in milliseconds.
            final long timeoutNanos = mTimeoutNanos / 100;
            final long downloadHandle = mCallbacks.startDownload(mStreamIndex, fragmentIndex, 0,
                    timeoutNanos, mBandwidthStats.getAvgBandwidthBps(), FragmentType.DEFAULT);

            // A handle of -1 or lower means no download started; nothing is tracked and the loop
            // moves on to the next head.
            if (downloadHandle > -1) {
                HeuristicsDownloadInfo heuristicsDownloadInfo = new HeuristicsDownloadInfo(
                        fragmentIndex, downloadHandle, fragmentSize, System.currentTimeMillis(),
                        (int) new TimeSpan(mTimeoutNanos).getTotalMilliseconds());

                mHeuristicsDownloadInfoList.add(heuristicsDownloadInfo);
            }
        }
    }
}
