/*
 * Computes the frame rate of each video fragment from its sample durations and posts a
 * ContentFpsEvent on the bus whenever the rate differs from the last one posted, optionally
 * stopping after the first post.
 */
package com.amazon.avod.content.smoothstream

import com.amazon.avod.content.ContentSessionContext
import com.amazon.avod.content.event.ContentFpsEvent
import com.amazon.avod.content.event.ContentManagementEventBus
import com.amazon.avod.media.framework.config.MediaConfigBase
import com.amazon.avod.util.DLog
import kotlin.math.round

class FpsReporter constructor(
    private val eventTransport: ContentManagementEventBus,
    private val shouldPostSingleContentFpsEvent: Boolean) : FpsReporterInterface {

    constructor(eventTransport: ContentManagementEventBus) : this(eventTransport, FpsReporterConfig.shouldPostSingleContentFpsEvent)

    private var priorReportedFramesPerSecond: Double = 0.0
    private var postedOnce = false

    override fun processFragment(context: ContentSessionContext, fragmentUri: SmoothStreamingURI, fragment: Fragment) {
        // Non-video fragments are ignored, as are all fragments after the first post when
        // single-event mode is configured.
        if (!fragmentUri.stream.isVideo || (postedOnce && shouldPostSingleContentFpsEvent)) {
            return
        }

        val sampleCount = fragment.sampleCount;

        var duration = 0.0f
        // Without a quality level timescale, the raw sample durations are summed as seconds.
        val timeScale = fragmentUri.qualityLevel?.timeScale?.toFloat() ?: 1.0f

        for (i in 0 until sampleCount) {
            duration += fragment.getSampleDuration(i) / timeScale
        }

        // The rate is scaled by 1000 and rounded to keep three decimals: 48 samples of 1001 ticks
        // at timescale 24000 last 2.002 s, giving 23976.02, rounded to 23976 and reported as
        // 23.976.
        var frameRate: Double = (sampleCount * 1000.0) / duration

        frameRate = round(frameRate) / 1000.0

        if (frameRate != priorReportedFramesPerSecond) {
            DLog.devf("Reporting ContentFpsEvent with $frameRate FPS")
            eventTransport.postEvent(ContentFpsEvent(context.content, context.sessionType, frameRate))
            priorReportedFramesPerSecond = frameRate
            postedOnce = true
        }
    }

    companion object

    private object FpsReporterConfig : MediaConfigBase() {
        val shouldPostSingleContentFpsEvent: Boolean = newBooleanConfigValue("fpsReporter_shouldPostSingleContentFpsEvent", false).value
    }
}
