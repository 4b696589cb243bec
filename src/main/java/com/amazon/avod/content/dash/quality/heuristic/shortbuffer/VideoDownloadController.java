/*
 * Manages the in-flight video fragment downloads for one stream: it starts new ones, tracks their
 * progress and cancels those that cannot finish in their allowed time. submitDownloadRequests asks
 * the callbacks for missing fragments, picks a quality from the front buffer, derives a timeout
 * from the buffered duration, starts each download and records it. reportDownloadProgress updates
 * the byte counts and first-byte latency, or drops entries that have finished.
 * reviewDownloadRequests compares the bytes still needed with what the average bandwidth can
 * deliver in the time left. Successes, timeouts and cancellations feed the confidence evaluator.
 */
package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

import com.amazon.avod.content.dash.quality.heuristic.DownloadStatus;
import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsCallbacks;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackState;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsSharedInfo;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.util.IntRollingStatisticsAggregator;
import com.amazon.avod.throughput.BandwidthStats;
import com.amazon.avod.util.DLog;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * A download controller that estimates how much buffering is available to schedule future fragment downloads
 * and cancels requests that cannot finish in their allowed time.
 */
@Deprecated
class VideoDownloadController implements HeuristicsDownloadController {
	private final int mStreamIndex;
	
	private final HeuristicsCallbacks mCallbacks;
	private final QualitySelector mQualitySelector;
	private final BandwidthStats mBandwidthStats;
	private final ConfidenceEvaluator mConfidenceEvaluator;
	private final HeuristicsSharedInfo mHeuristicsSharedInfo;
	private final IntRollingStatisticsAggregator mMillisecondLatencyAggregator; 
	
	/**
	 * In-flight requests, shared by all three methods: an entry is added when a download starts
	 * and removed on any non-PartSuccess report or on cancellation.
	 */
	private final HeuristicsDownloadInfoList mHeuristicsDownloadInfoList = new HeuristicsDownloadInfoList();
	
	private final long mDownloadReservedTimeNanos;
	private final long mMinDownloadTimeoutNanos;
	private final long mMaxDownloadTimeoutNanos;
	private final long mDownloadTimeoutWhenNotPlayingNanos;
	private final int mNumberOfFutureFragmentToCheck;
	private final int mNumberOfConcurrentDownloadRequests;
	private final int mUnReviewTimeForDownloadToStartMillis;
	private final float mFragmentSizeOverhead;
	
	VideoDownloadController(final int streamIndex,
							   final HeuristicsCallbacks callbacks,
							   final QualitySelector qualitySelector,
							   final BandwidthStats bandwidthStats,
							   final ConfidenceEvaluator confidenceEvaluator,
							   final HeuristicsSharedInfo sharedInfo,
							   final IntRollingStatisticsAggregator millisecondLatencyAggregator) {
		this(streamIndex, callbacks, qualitySelector, bandwidthStats, confidenceEvaluator,
				ShortBufferHeuristicsConfig.getInstance(), sharedInfo, millisecondLatencyAggregator);
	}

	VideoDownloadController(final int streamIndex,
							   final HeuristicsCallbacks callbacks,
							   final QualitySelector qualitySelector,
							   final BandwidthStats bandwidthStats,
							   final ConfidenceEvaluator confidenceEvaluator,
							   final ShortBufferHeuristicsConfig config,
							   final HeuristicsSharedInfo sharedInfo,
							   final IntRollingStatisticsAggregator millisecondLatencyAggregator) {
		mStreamIndex = streamIndex;
		mCallbacks = callbacks;
		mQualitySelector = qualitySelector;
		mBandwidthStats = bandwidthStats;
		mConfidenceEvaluator = confidenceEvaluator;
		mHeuristicsSharedInfo = sharedInfo;

		mNumberOfFutureFragmentToCheck = config.getNumberOfFutureFragmentsToCheck();
		mNumberOfConcurrentDownloadRequests = config.getVideoConcurrentDownloadRequests();
		mMinDownloadTimeoutNanos = config.getMinVideoDownloadTimeout().getTotalNanoSeconds();
		mMaxDownloadTimeoutNanos = config.getMaxVideoDownloadTimeout().getTotalNanoSeconds();
		mDownloadReservedTimeNanos = config.getVideoDownloadReservedTime().getTotalNanoSeconds();
		mFragmentSizeOverhead = config.getFragmentSizeOverhead();
		mUnReviewTimeForDownloadToStartMillis = (int) config.getUnReviewTime().getTotalMilliseconds();
		mDownloadTimeoutWhenNotPlayingNanos = config.getVideoDownloadTimeoutWhenNotPlaying().getTotalNanoSeconds();
		mMillisecondLatencyAggregator = millisecondLatencyAggregator;
	}

    @Override
	public void reportDownloadProgress(final long downloadHandle,
										  final long fragmentIndex,
										  final long bytes,
										  final DownloadStatus downloadStatus,
										  final long fragmentSize) {
		if (downloadStatus == DownloadStatus.PartSuccess) {
			final HeuristicsDownloadInfo request = mHeuristicsDownloadInfoList.getByDownloadHandle(downloadHandle);
			if (request != null) {
				// The reported size replaces the overhead-scaled estimate only before any bytes
				// are counted, and only when the size is not negative.
				if (request.getBytesDownloaded() == 0 && fragmentSize > -1) {
					final int oldSize = request.getSizeInBytes();
					request.setSizeInBytes((int)fragmentSize);
					DLog.logf("Updated request size: old value: %s | request %s", oldSize, request);
				}
				// First-byte latency is sampled once, on the first report carrying bytes; for
				// example, a start at 1000 ms and a report at 1250 ms adds 250. A value of zero,
				// or one too large for the int cast, is dropped.
				if (request.getBytesDownloaded() == 0 && bytes > 0) {
					final long millis = System.currentTimeMillis() - request.getStartedTimeMillis();
					if (millis > 0 && millis < Integer.MAX_VALUE) {
						mMillisecondLatencyAggregator.addSample((int)millis);
					}
				}
				// This replaces the count rather than adding to it, so each report is taken as the
				// running total.
				request.setBytesDownloaded((int)bytes);
			}
		} else {
			// Every status other than PartSuccess, Success included, removes the entry; the
			// removed entry is what gets logged.
			DLog.logf("Removed request: %s | Reason: %s | download handle: %s",
					  mHeuristicsDownloadInfoList.remove(downloadHandle), downloadStatus, downloadHandle);
		}

		// Only Success and Timeout change confidence; other terminal statuses do not.
		if (downloadStatus == DownloadStatus.Success) {
			mConfidenceEvaluator.downloadSuccess();
		} else if (downloadStatus == DownloadStatus.Timeout) {
			mConfidenceEvaluator.downloadFailure();
		}
	}

    @Override
	public void reviewDownloadRequests() {
		final long currentTimeMillis = System.currentTimeMillis();
		final List<HeuristicsDownloadInfo> cancelledRequests = Lists.newArrayList();
		final int averageBandwidthBytesPerSecond = mBandwidthStats.getAvgBandwidthBps();
	
		for (final HeuristicsDownloadInfo request : mHeuristicsDownloadInfoList) {
			// With no bandwidth estimate, no request is judged, so none are cancelled.
			if (averageBandwidthBytesPerSecond <= 0) {
				continue;
			}
	
			final long spentTimeMillis = currentTimeMillis - request.getStartedTimeMillis();
	
			// Requests younger than the grace period are not judged yet.
			if (spentTimeMillis < mUnReviewTimeForDownloadToStartMillis) {
				continue;
			}
	
			final long leftTimeMillis = request.getTimeAllowedMillis() - spentTimeMillis;
			final int leftBytes = request.getSizeInBytes() - request.getBytesDownloaded();
	
			// Example: 4000 ms allowed and 3000 ms spent leaves 1000 ms; at 500000 B/s that covers
			// 500000 bytes, so 600000 left bytes means cancel. A negative time left cancels any
			// request that still has bytes to fetch.
			if (averageBandwidthBytesPerSecond * leftTimeMillis / 1000 < leftBytes) {
				cancelledRequests.add(request);
			}
	
			DLog.devf("Downloading request: %s | bw Bps: %s | spent millis: %s", request, averageBandwidthBytesPerSecond, spentTimeMillis);
		}
	
		// Cancellations are gathered first and applied afterwards, so the list is not changed
		// while it is being iterated.
		for (final HeuristicsDownloadInfo request : cancelledRequests) {
			mConfidenceEvaluator.downloadFailure();	
			mCallbacks.cancelDownload(mStreamIndex, request.getFragmentIndex(), request.getDownloadHandle());
			mHeuristicsDownloadInfoList.remove(request.getDownloadHandle());
	
			DLog.logf("Cancelled request: %s | bw Bps: %s", request, averageBandwidthBytesPerSecond);
		}
	}

    @Override
	public void submitDownloadRequests() {
		// The loop stops when the concurrency limit is reached or the look-ahead window of
		// fragment offsets is used up.
		for (int delta = 0; (mHeuristicsDownloadInfoList.size() < mNumberOfConcurrentDownloadRequests) && (delta < mNumberOfFutureFragmentToCheck); delta++) {
			final int fragmentIndex = mCallbacks.missingFragment(mStreamIndex, delta);
			// A negative index means there are no more missing fragments.
			if (fragmentIndex < 0) {
				break;
			}
	
			if (mHeuristicsDownloadInfoList.contains(fragmentIndex)) {
				continue;
			}

			// bufferedDuration is treated as 100-nanosecond units; for example, 50000000 becomes 5
			// s in nanoseconds.
			final long bufferedDurationNanos = 100L * mCallbacks.bufferedDuration(mStreamIndex);
			// The buffer minus the reserve is clamped to the range from min to max; for example, a
			// 5 s buffer with a 1 s reserve, 2 s min and 8 s max gives 4 s.
			long downloadTimeoutNanos = Math.min(Math.max(bufferedDurationNanos - mDownloadReservedTimeNanos, mMinDownloadTimeoutNanos), mMaxDownloadTimeoutNanos);
			// When not playing and with bandwidth known, the timeout is raised to at least the
			// not-playing timeout.
			if (mHeuristicsSharedInfo.getPlaybackState() != HeuristicsPlaybackState.Playing
					&& mBandwidthStats.getAvgBandwidthBps() > 0) {
				downloadTimeoutNanos = Math.max(downloadTimeoutNanos, mDownloadTimeoutWhenNotPlayingNanos);
			}
	
			final int frontBufferMillis = (int) (bufferedDurationNanos / 1000000);
			final int qualityIndex = mQualitySelector.select(frontBufferMillis, fragmentIndex);
			// The callback size is scaled by the overhead factor and truncated; for example,
			// 1000000 bytes at 1.1 gives 1100000.
			final int fragmentSize = (int)((int)mCallbacks.fragmentSize(mStreamIndex, fragmentIndex, qualityIndex) * mFragmentSizeOverhead);
	
			final long downloadHandle = mCallbacks.startDownload(mStreamIndex,
																 fragmentIndex,
																 qualityIndex,
																 (downloadTimeoutNanos) / 100,
																 mBandwidthStats.getAvgBandwidthBps(),
																 FragmentType.DEFAULT);
	
			// A negative handle means nothing started, so nothing is recorded and the concurrency
			// count is unchanged.
			if (downloadHandle > -1) {
				final HeuristicsDownloadInfo request = new HeuristicsDownloadInfo(fragmentIndex,
																			   downloadHandle,
																			   fragmentSize,
																			   System.currentTimeMillis(),
																			   (int) (new TimeSpan(downloadTimeoutNanos).getTotalMilliseconds()));
				mHeuristicsDownloadInfoList.add(request);
				DLog.logf("Requested to download: %s | front buffer: %s", request, frontBufferMillis);
			}
		}
	}
}
