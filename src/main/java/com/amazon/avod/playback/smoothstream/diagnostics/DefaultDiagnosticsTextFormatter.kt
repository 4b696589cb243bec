/*
 * Builds a one-line playback diagnostics summary from the collector's session context and
 * counters, the device resources and the playback config. formattedDiagnosticsString calls each
 * section formatter once and joins the results with " | ". Each section method reads only its own
 * arguments and does not depend on the other sections, so any of them can also be called alone.
 * Numbers are formatted with Locale.US, so decimals use a dot whatever the device locale.
 */
package com.amazon.avod.playback.smoothstream.diagnostics

import android.os.Build
import com.amazon.avod.content.ContentSessionContext
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig
import com.amazon.avod.content.smoothstream.manifest.QualityLevel
import com.amazon.avod.content.smoothstream.manifest.StreamIndex
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel
import com.amazon.avod.content.urlvending.ContentUrl
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.playback.ContentType
import com.amazon.avod.playback.capability.DeviceResources
import com.amazon.avod.util.DataUnit
import com.google.common.base.Optional
import com.google.common.base.Strings
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object DefaultDiagnosticsTextFormatter : DiagnosticsTextFormatter {

    override fun formattedDiagnosticsString(
            collector: DiagnosticDataCollector,
            deviceResources: DeviceResources,
            config: SmoothStreamingPlaybackConfig
    ): String {
        // The fifteen arguments fill the template's placeholders by position, so adding or
        // reordering a section means changing the template and this list together. Because the
        // renderer/DRM section embeds its own " | ", the result shows sixteen bar-separated
        // fields.
        return String.format(Locale.US,
                "Diagnostics: %s | %s | %s | %s | %s | %s | %s | %s | %s | %s | %s | %s | %s | %s | %s",
                this.formattedDeliveryProtocolText(collector.context),
                this.formattedVideoStreamText(collector, deviceResources),
                this.formattedAudioStreamText(collector),
                this.formattedBufferingCountText(collector.bufferingCount),
                this.formattedJavaHeapText(deviceResources),
                this.formattedNativeHeapText(deviceResources),
                this.formattedDroppedFramesText(collector),
                this.formattedRendererDrmSchemeText(collector),
                this.formattedDeviceProfileNameText(deviceResources),
                this.formattedDeviceModelText(Build.MANUFACTURER, Build.MODEL),
                this.formattedSessionTypeText(collector.context),
                this.formattedCdnInfoText(collector),
                this.formattedContentTypeText(deviceResources, config),
                this.formattedHeuristicText(collector.context, deviceResources),
                this.formattedManifestUrlText(collector.context))
    }

    override fun formattedDeliveryProtocolText(context: ContentSessionContext): String {
        // A missing URL selector or current URL gives an empty string. Any URL that isDashUrl does
        // not accept is reported as smooth.
        val transportUrl: String = context.contentUrlSelector?.currentContentUrl?.url ?: ""
        return "Delivery Protocol: " + if (ContentUrl.isDashUrl(transportUrl)) "dash" else "smooth"
    }

    override fun formattedVideoStreamText(collector: DiagnosticDataCollector, deviceResources: DeviceResources): String {
        val context = collector.context
        val streamSelections = context.streamSelections
        val videoStream = streamSelections.videoStream
        val videoIndex = videoStream.index
        val currentVideoBitrate = collector.lastVideoBitrate
        // This is the consumption head position for video, so the quality ladder is read for the
        // fragment being consumed.
        val consumedFragment = context.state.getConsumptionHead(videoIndex)
        val framesPerSecond = collector.framesPerSecond
        // Picks the quality level at or above the last reported bitrate for that fragment. If the
        // result is null or not a VideoQualityLevel, the section returns "V: Invalid Quality"
        // instead of printing dimensions.
        val videoQualityByConsumptionHead = videoStream.getQualityLevelGreaterThanEqual(
                context.state.getConsumptionHead(videoIndex),
                currentVideoBitrate) as? VideoQualityLevel ?: return "V: Invalid Quality"
        // The output has these parts in order: codec and kbps with the ladder position, maxWidth x
        // maxHeight, HDR or SDR from the stream flag, frame rate to three decimals, then the
        // tunneled playback info.
        return String.format(
                Locale.US,
                "V: %s %dx%d %s %.3f fps %s",
                this.qualityStringFormat(videoQualityByConsumptionHead, videoStream, consumedFragment, currentVideoBitrate),
                videoQualityByConsumptionHead.maxWidth,
                videoQualityByConsumptionHead.maxHeight,
                if (videoStream.isHdr)
                    "HDR"
                else
                    "SDR",
                framesPerSecond,
                deviceResources.tunneledPlaybackInfo)
    }

    override fun formattedAudioStreamText(collector: DiagnosticDataCollector): String {
        val context = collector.context
        val streamSelections = context.streamSelections
        val audioStream = streamSelections.audioStream
        val currentAudioBitrate = collector.lastAudioBitrate
        val consumedFragment = context.state.getConsumptionHead(audioStream.index)
        // Uses the same lookup as the video section but without a type check, so the level goes
        // straight into qualityStringFormat.
        val quality = audioStream.getQualityLevelGreaterThanEqual(
                context.state.getConsumptionHead(audioStream.index),
                currentAudioBitrate)
        return String.format(Locale.US, "A: %s", this.qualityStringFormat(quality, audioStream, consumedFragment, currentAudioBitrate))
    }

    override fun formattedBufferingCountText(count: Int): String {
        return "Buffering Count: $count"
    }

    override fun formattedJavaHeapText(deviceResources: DeviceResources): String {
        val currentJavaHeap = deviceResources.currentApplicationMemoryUsageInMB
        val maximumHeapSize = deviceResources.applicationMaxHeapSizeMaxHeapSizeInMB

        // Both values are printed as they come from DeviceResources, with two decimals and no unit
        // conversion here.
        return String.format(Locale.US, "Java heap: %.2f MB / %.2f MB", currentJavaHeap, maximumHeapSize)
    }

    override fun formattedNativeHeapText(deviceResources: DeviceResources): String {
        val nativeHeapUsedSizeInBytes = deviceResources.nativeHeapUsedSizeInBytes
        val nativeHeapMaxSizeInBytes = deviceResources.nativeHeapMaxSizeInBytes
        // Byte counts are widened to Double before conversion, so the megabyte figure keeps its
        // fraction for the two-decimal output.
        return String.format(Locale.US,
                "Native heap: %.2f MB / %.2f MB",
                DataUnit.BYTES.toMegaBytes(nativeHeapUsedSizeInBytes.toDouble()),
                DataUnit.BYTES.toMegaBytes(nativeHeapMaxSizeInBytes.toDouble()))
    }

    override fun formattedDroppedFramesText(collector: DiagnosticDataCollector): String {
        val decoderDroppedFrameCount = collector.totalDecoderDroppedCount
        val rendererDroppedFrameCount = collector.totalRendererDroppedCount
        // Prints one total of decoder drops plus renderer drops, so the text does not show how the
        // drops are split between them.
        return String.format(Locale.US,
                "Frames Dropped: %d",
                decoderDroppedFrameCount + rendererDroppedFrameCount)
    }

    override fun formattedDeviceProfileNameText(deviceResources: DeviceResources): String {
        // A null profile name prints as an empty label rather than "null".
        return "Device Profile Name: " + (deviceResources.deviceProfileName ?: "")
    }

    override fun formattedRendererDrmSchemeText(collector: DiagnosticDataCollector): String {
        // Null schemes become empty strings. The format puts its own " | " separator between the
        // two schemes.
        val rendererScheme = collector.rendererScheme ?: ""
        val drmScheme = collector.drmScheme ?: ""
        return String.format(Locale.US, "Renderer Scheme: %s | Drm Scheme: %s", rendererScheme, drmScheme)
    }

    override fun formattedDeviceModelText(manufacturer: String, model: String): String {
        return "Device Model: $manufacturer $model"
    }

    override fun formattedSessionTypeText(context: ContentSessionContext): String {
        return "Session Type: " + context.sessionType
    }

    override fun formattedCdnInfoText(collector: DiagnosticDataCollector): String {
        val context = collector.context
        val diagnosticDataPoints = collector.diagnosticDataPoints
        val cdnSwitchedDataPoints = collector.cdnSwitchedDataPoints
        // The most recent CDN switch takes priority over the current URL's CDN name. "N/A" appears
        // only when there has been no switch and no CDN name is available.
        val cdn = if (cdnSwitchedDataPoints.isEmpty())
            context.contentUrlSelector?.currentContentUrl?.cdnName ?: "N/A"
        else
            cdnSwitchedDataPoints.last().newCdn
        val downloadRate: String
        val latency: String
        // With no data points yet, both figures show "-" rather than zero.
        if (diagnosticDataPoints.isEmpty()) {
            downloadRate = "-"
            latency = "-"
        } else {
            val lastDataPoint = diagnosticDataPoints.last()
            // Only the latest data point is shown. toLong() truncates the kilobit value, and the
            // nanosecond-to-millisecond conversion also truncates, so 1,999,999 ns prints as 1 ms.
            downloadRate = DataUnit.BITS.toKiloBits(lastDataPoint.downloadRate).toLong().toString()
            latency = TimeUnit.NANOSECONDS.toMillis(lastDataPoint.latencyInNanos).toString()
        }

        return String.format(Locale.US, "CDN: %s (%s Kbps, %s ms)", cdn, downloadRate, latency)
    }

    override fun formattedContentTypeText(deviceResources: DeviceResources, config: SmoothStreamingPlaybackConfig): String {
        // Live content adds the delay behind live head, the manifest's minimum update period, the
        // config threshold converted from milliseconds to seconds via TimeSpan, and the legacy
        // refresh flag. Other content types print only the enum name.
        val content = if (ContentType.isLive(deviceResources.contentType)) String.format(Locale.US,
                "%s (DBL: %d, MinUpdPeriod: manifest %d /config %d, RefreshForLegacy: %s)",
                deviceResources.contentType.name,
                deviceResources.getDelayBehindLiveHeadInSeconds(),
                deviceResources.getMinimumUpdatePeriodInSeconds(),
                TimeSpan.fromMilliseconds(config.getMinUpdatePeriodToEnableManifestRefreshThresholdMillis().toLong()).getTotalSeconds(),
                config.getMultiPeriodManifestSupportForLegacyLiveStreamsEnabled().toString()
        ) else deviceResources.contentType.name

        return "Content Type: $content"
    }

    override fun formattedHeuristicText(context: ContentSessionContext, deviceResources: DeviceResources): String {
        // Without heuristics or a settings id, the id becomes "NA", which yields Miyagi "NA" and
        // Cluster "Legacy".
        var heuristicSettingId = Optional.fromNullable<String>(context.heuristics?.settingsId).or("NA")
        // This is the fallback when the pattern does not match: the text before the first
        // underscore, so "abc_def" gives "abc".
        var miyagiSettingId = heuristicSettingId.split("_")[0]
        var clusterFilter = "Legacy"
        val matcher = MIYAGI_INFO_REGEX.matcher(heuristicSettingId)
        // On a match such as "abc--xyz_1", group 1 ("abc") replaces the Miyagi id and group 2
        // ("xyz") replaces the cluster. find() lets the match start anywhere in the id.
        if (matcher.find()) {
            miyagiSettingId = Optional.fromNullable(matcher.group(1)).or("")
            if (matcher.groupCount() > 1 && !Strings.isNullOrEmpty(matcher.group(2))) {
                clusterFilter = Optional.fromNullable(matcher.group(2)).or("")
            }
        }
        // Timeout and review strategies are lowercased with Locale.US, so the output does not vary
        // with the device's language rules.
        return String.format(Locale.US, "Heuristics: %s, Miyagi: %s, Cluster: %s, Timeout: %s, Review: %s",
                deviceResources.heuristicAlgorithm,
                miyagiSettingId,
                clusterFilter,
                deviceResources.getTimeoutStrategy().lowercase(Locale.US),
                deviceResources.getReviewProgressStrategy().lowercase(Locale.US))
    }

    override fun formattedManifestUrlText(context: ContentSessionContext): String {
        // Reads the same URL source as the delivery protocol section and prints an empty value
        // when no current URL is available.
        val manifestUrl = context.contentUrlSelector?.currentContentUrl?.url ?: ""

        return "Manifest URL: $manifestUrl"
    }

    /**
     * Returns the 1-based position of the quality in the sorted levels for that fragment, or -1
     * when it is not among them. Matching uses QualityLevel equality, and the list is fetched
     * again on each pass.
     */
    private fun findIndex(stream: StreamIndex, fragmentIndex: Int, quality: QualityLevel): Int {
        for (i in 0 until stream.getSortedQualityLevels(fragmentIndex).size) {
            if (quality == stream.getSortedQualityLevels(fragmentIndex)[i]) {
                return i + 1
            }
        }
        return -1
    }

    private fun qualityStringFormat(quality: QualityLevel, stream: StreamIndex, fragmentIndex: Int, bitrate: Int): String {
        // For example, a bitrate of 2,500,000 at the third of five levels prints the fourCC
        // followed by "2500 kbps (3/5)". Integer division drops the remainder, so bitrates under
        // 1000 show 0 kbps.
        return String.format(
                Locale.US,
                "%s %d kbps (%d/%d)",
                quality.fourCC,
                bitrate / 1000,
                this.findIndex(stream, fragmentIndex, quality),
                stream.getSortedQualityLevels(fragmentIndex).size)
    }

    /**
     * Matches a run of non-space text, then "--", a second captured run, then "_" and more
     * non-space text. Only formattedHeuristicText uses it.
     */
    private val MIYAGI_INFO_REGEX = Pattern.compile("(\\S+)--(\\S+)_\\S+")

}
