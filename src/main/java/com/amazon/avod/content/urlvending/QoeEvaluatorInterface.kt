package com.amazon.avod.content.urlvending

import com.amazon.avod.content.ContentSessionType
import com.amazon.avod.content.smoothstream.quality.QualityLevelClamper
import com.amazon.avod.media.framework.network.NetworkHistoryManager
import com.amazon.avod.media.playback.VideoSpecification

/**
 * Scores the quality of experience of a session from its network and playback events.
 */
interface QoeEvaluatorInterface {
    /** Starts evaluating a session playing [contentUrl], reporting through [qoeEventTranslator]. */
    fun begin(videoSpecification: VideoSpecification, maxFrontBufferSizeMillis: Long, networkHistoryManager: NetworkHistoryManager,
              qoeEventTranslator: QoeEventTranslatorInterface, contentSessionType: ContentSessionType, contentUrl: ContentUrl)

    /**
     * Closes what begin opened.
     */
    fun end()

    /**
     * A buffering event spans from onBufferingStart to onBufferingStop.
     */
    fun onBufferingStart()

    fun onBufferingStop()

    /**
     * Latency is in nanoseconds, unlike the millisecond front buffer size passed to begin.
     */
    fun handleManifestDownloadedEvent(url: String, latencyInNanos: Long)

    /**
     * isVideo tells video buffer reports from the others; fullness is in nanoseconds.
     */
    fun handleBufferFullnessChangedEvent(isVideo: Boolean, bufferFullnessInNanos: Long)

    /**
     * contentUrl is the url switched to.
     */
    fun handleCdnSwitchedEvent(contentUrl: ContentUrl)

    fun handleFragmentDownloadedEvent(fragmentDownloadInfo: FragmentDownloadInfo)

    fun getQoeDiagnosticInfo(): QoeDiagnosticInfo

    fun setClamper(clamper: QualityLevelClamper)
}
