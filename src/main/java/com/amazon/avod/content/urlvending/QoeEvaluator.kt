/*
 * Turns playback and download measurements into one weighted QoE score, and asks for a CDN switch
 * when the score keeps falling. begin arms the evaluator only for streaming sessions whose content
 * kind is enabled in qoeConfig. Buffering events and setClamper are ignored until then. Download
 * and buffer-fullness events are not gated by isStarted. Before each event, checkNetworkName
 * refreshes the network name so that measurements land in that network's aggregator. Each video
 * fragment download makes a subclass recompute qoeValue, updates the smoothed change and may
 * request a switch; a CDN switch resets the per-network aggregators and the rolling QoE
 * statistics.
 */
package com.amazon.avod.content.urlvending

import com.amazon.avod.content.ContentSessionType
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamper
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.framework.network.NetworkHistoryManager
import com.amazon.avod.media.framework.util.FloatRollingStatisticsAggregator
import com.amazon.avod.media.playback.ContentType
import com.amazon.avod.media.playback.VideoSpecification
import com.amazon.avod.media.playback.util.SlidingWindowEventTracker
import com.amazon.avod.util.DLog

abstract class QoeEvaluator(val qoeConfig: QoeConfigInterface) : QoeEvaluatorInterface {
    /**
     * Only subclasses and this class write this; it stays 0 until the first video fragment
     * download.
     */
    var qoeValue = 0.0f
        protected set
    /**
     * Key for qoeAggregators; it stays "init" until checkNetworkName has a network history
     * manager, and a null name from the manager is stored as "null".
     */
    var currentNetworkName = "init"
        private set
    /**
     * One aggregator per network name, so measurements from different networks never mix.
     */
    private val qoeAggregators: MutableMap<String, QoeAggregatorInterface>
    /**
     * Rolling mean of recent QoE values; it is the baseline each new value is compared with.
     */
    private var aggregatorForAvgQoeValue: FloatRollingStatisticsAggregator
    /**
     * Rolling mean of how far each new QoE value lies from the prior baseline; its average is
     * compared with thresholdForCdnSwitching.
     */
    private var aggregatorForQoeChangeSmoothing: FloatRollingStatisticsAggregator
    /**
     * Counts QoE-caused switch requests; no request is sent while the count in the window has
     * reached the configured maximum.
     */
    private val cdnSwitchWindow: SlidingWindowEventTracker
    private var qoeEventTranslator: QoeEventTranslatorInterface? = null
    /**
     * Set by begin on a successful start and replaced by handleCdnSwitchedEvent; it is passed
     * along with a switch request.
     */
    private lateinit var currentContentUrl: ContentUrl
    private var clamper: QualityLevelClamper? = null

    private lateinit var videoSpecification: VideoSpecification
    /**
     * Stays null until a successful begin; null or 0 makes the front buffer term 0.
     */
    private var maxFrontBufferSizeMillis: Long? = null
    private var isStarted = false
    private var networkHistoryManager: NetworkHistoryManager? = null

    /**
     * Both bounds read 0 while no clamper is set, which makes getBitrateInput return 0.
     */
    private val maxBitrateBps: Int
        get() = clamper?.let { it.highestPlayableQuality.bitrate } ?: 0
    private val minBitrateBps: Int
        get() = clamper?.let { it.lowestPlayableQuality.bitrate } ?: 0

    /**
     * Stores the inputs and sets isStarted only for a live stream with live evaluation enabled, or
     * for Feature content with VOD evaluation enabled; any other case just logs.
     */
    override fun begin(videoSpecification: VideoSpecification, maxFrontBufferSizeMillis: Long, networkHistoryManager: NetworkHistoryManager, qoeEventTranslator: QoeEventTranslatorInterface, contentSessionType: ContentSessionType, contentUrl: ContentUrl) {
        if (contentSessionType != ContentSessionType.STREAMING) {
            DLog.logf("Skipped starting QoeEvaluator for SessionType $contentSessionType and ContentType ${videoSpecification.contentType}")
            return
        }
        if ((qoeConfig.isQoeEvaluatorEnabledForLive && videoSpecification.isLiveStream
                        || qoeConfig.isQoeEvaluatorEnabledForVOD && videoSpecification.contentType === ContentType.Feature)) {
            this.videoSpecification = videoSpecification
            this.maxFrontBufferSizeMillis = maxFrontBufferSizeMillis
            this.networkHistoryManager = networkHistoryManager
            this.qoeEventTranslator = qoeEventTranslator
            currentContentUrl = contentUrl
            isStarted = true
            DLog.logf("QoeEvaluator is started for SessionType $contentSessionType and ContentType ${videoSpecification.contentType}")
        } else {
            DLog.logf("Skipped starting QoeEvaluator for SessionType $contentSessionType and ContentType ${videoSpecification.contentType}")
        }
    }

    /**
     * Starts both QoE statistics and every per-network aggregator from empty; cdnSwitchWindow is
     * kept, so the switch limit spans CDN changes.
     */
    internal fun clear() {
        aggregatorForAvgQoeValue = FloatRollingStatisticsAggregator(qoeConfig.numOfSamplesForAvgQoe)
        aggregatorForQoeChangeSmoothing = FloatRollingStatisticsAggregator(qoeConfig.numOfSamplesForQoeChangeSmoothing)
        qoeAggregators.clear()
        DLog.logf("QoeEvaluator is cleared after CDN switched.")
    }

    /**
     * Only clears the flag, so buffering stops being recorded while download events still reach
     * the aggregator.
     */
    override fun end() {
        isStarted = false
    }

    /**
     * getOrPut creates and stores an aggregator on first use of a name, so call checkNetworkName
     * first to pick up a network change.
     */
    open val currentQoeAggregator: QoeAggregatorInterface
        get() = qoeAggregators.getOrPut(currentNetworkName) {
            QoeAggregator(currentNetworkName, qoeConfig)
        }

    fun checkNetworkName() {
        val manager = networkHistoryManager ?: return
        val newNetworkName = manager.currentNetworkName ?: "null"
        if (newNetworkName != currentNetworkName) {
            DLog.devf("QoeEvaluator finds network name changed from %s to %s", currentNetworkName, newNetworkName)
            currentNetworkName = newNetworkName
        }
    }

    override fun onBufferingStart() {
        if (isStarted) {
            checkNetworkName()
            currentQoeAggregator.onBufferingStart()
            DLog.logf("QoeEvaluator records buffering start")
        }
    }

    override fun onBufferingStop() {
        if (isStarted) {
            checkNetworkName()
            currentQoeAggregator.onBufferingStop()
            DLog.logf("QoeEvaluator records buffering end")
        }
    }

    /**
     * Only URLs that isManifestUrl accepts count toward manifest latency.
     */
    override fun handleManifestDownloadedEvent(url: String, latencyInNanos: Long) {
        if (isManifestUrl(url)) {
            checkNetworkName()
            currentQoeAggregator.handleManifestDownloadedEvent(latencyInNanos)
        }
    }

    override fun handleBufferFullnessChangedEvent(isVideo: Boolean, bufferFullnessInNanos: Long) {
        if (isVideo) {
            checkNetworkName()
            currentQoeAggregator.handleBufferFullnessChangedEvent(bufferFullnessInNanos)
        }
    }

    /**
     * Runs whether or not the evaluator is started.
     */
    override fun handleCdnSwitchedEvent(contentUrl: ContentUrl) {
        clear()
        currentContentUrl = contentUrl
        DLog.logf("QoeEvaluator receives CdnSwitchedEvent, current CDN is %s", contentUrl.cdnName)
    }

    /**
     * Audio fragments are ignored, so QoE is recalculated only on video downloads.
     */
    override fun handleFragmentDownloadedEvent(fragmentDownloadInfo: FragmentDownloadInfo) {
        if (fragmentDownloadInfo.isVideo) {
            checkNetworkName()
            currentQoeAggregator.handleFragmentDownloadedEvent(fragmentDownloadInfo.bandwidthBitsPerSecond,
                    fragmentDownloadInfo.timeToTheFirstByteInNanos,
                    fragmentDownloadInfo.bitrate)
            reCalculateQoeAndMayTriggerCdnSwitch(fragmentDownloadInfo.presentationTimeInNanos)
        }
    }

    /**
     * Matches a DASH or Smooth Streaming manifest at the end of the URL or just before a query
     * string; "a/b.mpd?x=1" matches, "a/b.mpd/x" does not.
     */
    internal fun isManifestUrl(url: String): Boolean {
        return url.endsWith(".mpd") || url.contains(".mpd?") || url.endsWith(".ism") || url.contains(".ism?")
    }

    /**
     * Each get...Input returns one weighted term; the subclass decides whether it is added or
     * subtracted.
     */
    internal fun getBandwidthInput(): Float {
        return qoeConfig.bandwidthWeight * currentQoeAggregator.bandwidthBps
    }

    internal fun getLatencyInput(): Float {
        return qoeConfig.latencyWeight * currentQoeAggregator.latencyMillis
    }

    internal fun getManifestLatencyInput(): Float {
        return qoeConfig.manifestLatencyWeight * currentQoeAggregator.manifestLatencyMillis
    }

    /**
     * Scales the current bitrate into the clamper's playable range: with min 1,000,000, max
     * 5,000,000 and current 3,000,000 it gives 0.5 × bitrateWeight; an empty range gives 0.
     */
    internal fun getBitrateInput(): Float {
        return if (maxBitrateBps - minBitrateBps == 0) 0f else qoeConfig.bitrateWeight * (1f * (currentQoeAggregator.bitrateBps - minBitrateBps) / (maxBitrateBps - minBitrateBps))
    }

    /**
     * 15,000 ms buffered against a 30,000 ms limit gives 0.5 × frontBufferSizeWeight.
     */
    internal fun getFrontBufferSizeInput(): Float {
        return if (maxFrontBufferSizeMillis == null || maxFrontBufferSizeMillis == 0L) 0f else qoeConfig.frontBufferSizeWeight * (1f * currentQoeAggregator.frontBufferSizeMillis / maxFrontBufferSizeMillis!!)
    }

    /**
     * Change relative to the running average: -500,000 bps on an average of 2,000,000 bps gives
     * -0.25 × bandwidthChangeWeight; a zero average gives 0.
     */
    internal fun getBandwidthChangeInput(): Float {
        return if (currentQoeAggregator.avgBandwidthBps == 0) 0f else qoeConfig.bandwidthChangeWeight * (1f * currentQoeAggregator.bandwidthChangeBps / currentQoeAggregator.avgBandwidthBps)
    }

    internal fun getLatencyChangeInput(): Float {
        return if (currentQoeAggregator.avgLatencyMillis == 0) 0f else qoeConfig.latencyChangeWeight * (1f * currentQoeAggregator.latencyChangeMillis / currentQoeAggregator.avgLatencyMillis)
    }

    internal fun getManifestLatencyChangeInput(): Float {
        return if (currentQoeAggregator.avgManifestLatencyMillis == 0) 0f else qoeConfig.manifestLatencyChangeWeight * (1f * currentQoeAggregator.manifestLatencyChangeMillis / currentQoeAggregator.avgManifestLatencyMillis)
    }

    /**
     * Divided by the tracking window in milliseconds: 3 events in a 60,000 ms window give 0.00005
     * × weight; a zero window gives 0.
     */
    internal fun getNumOfBufferingEventInput(): Float {
        return if (qoeConfig.windowLengthForTrackingBufferingEvent.totalMilliseconds == 0L) 0f else qoeConfig.numOfBufferingEventWeight * (1f * currentQoeAggregator.numOfBufferingEvent / qoeConfig.windowLengthForTrackingBufferingEvent.totalMilliseconds)
    }

    internal fun getTimeSpentBufferingInput(): Float {
        return if (qoeConfig.windowLengthForTrackingBufferingEvent.totalMilliseconds == 0L) 0f else qoeConfig.timeSpentBufferingWeight * (1f * currentQoeAggregator.timeSpentBufferingMillis / qoeConfig.windowLengthForTrackingBufferingEvent.totalMilliseconds)
    }

    /**
     * Must set qoeValue, which is read right after this runs.
     */
    abstract fun reCalculateQoe()

    internal fun reCalculateQoeAndMayTriggerCdnSwitch(presentationTimeInNanos: Long) {
        reCalculateQoe()
        qoeEventTranslator?.let { eventTranslator ->
            if (qoeConfig.shouldReportQoeDiagnosticEvent) {
                eventTranslator.postQoeEvent(qoeValue, currentQoeAggregator)
            }
        }
        // Uses the average taken before the new value is added, so a baseline of 2.0 and a new
        // value of 1.4 add -0.6 to the smoothing window.
        aggregatorForQoeChangeSmoothing.addSample(qoeValue - aggregatorForAvgQoeValue.average)
        aggregatorForAvgQoeValue.addSample(qoeValue)
        // A smoothed QoE drop below the threshold requests a CDN switch, limited by the switch window
        if (qoeConfig.isQoeCdnSwitchingEnabled && aggregatorForQoeChangeSmoothing.average < qoeConfig.thresholdForCdnSwitching
                && currentQoeAggregator.sampleCount > qoeConfig.numOfSamplesBeforeSwitching
                && !cdnSwitchWindow.isEventCountGreaterThanOrEqualToThreshold) {

            // The request is counted in cdnSwitchWindow at once; the sampleCount check above keeps
            // an aggregator from triggering a switch until it holds more than
            // numOfSamplesBeforeSwitching samples.
            qoeEventTranslator?.notifyQoeDecrease(currentContentUrl, presentationTimeInNanos)
            cdnSwitchWindow.recordEvent(TimeSpan.now())
            DLog.logf("QoeEvaluator notifies ContentUrlSelector to switch CDN")
        }
    }

    /**
     * When not started, only the flag is reported.
     */
    override fun getQoeDiagnosticInfo(): QoeDiagnosticInfo {
        return if (isStarted) {
            QoeDiagnosticInfo(isStarted,
                    currentQoeAggregator.bandwidthBps,
                    currentQoeAggregator.latencyMillis,
                    qoeValue)
        } else {
            QoeDiagnosticInfo(isStarted)
        }
    }

    /**
     * A clamper passed before begin or after end is dropped, leaving the bitrate term at 0.
     */
    override fun setClamper(clamper: QualityLevelClamper) {
        if (isStarted) {
            this.clamper = clamper
            DLog.logf("QoeEvaluator sets QualityLevelClamper.")
        }
    }

    init {
        qoeAggregators = HashMap()
        aggregatorForAvgQoeValue = FloatRollingStatisticsAggregator(qoeConfig.numOfSamplesForAvgQoe)
        aggregatorForQoeChangeSmoothing = FloatRollingStatisticsAggregator(qoeConfig.numOfSamplesForQoeChangeSmoothing)
        cdnSwitchWindow = SlidingWindowEventTracker(
                qoeConfig.windowLengthForTrackingCdnSwitchesCausedByQoe, qoeConfig.maxNumOfCdnSwitchesCausedByQoeWithinWindow)
    }
}
