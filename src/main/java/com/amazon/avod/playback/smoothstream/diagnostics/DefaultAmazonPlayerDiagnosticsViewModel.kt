/*
 * Caches player diagnostics as display-ready text. Callers hand a DiagnosticDataCollector to
 * updateDiagnostics. It passes the collector's context, the collector itself, the device resources
 * and the playback config to the formatter, and stores each result in its own field. The getter
 * methods then return those cached strings without formatting anything again. Until
 * updateDiagnostics has run once, every getter returns the initial empty value; after that, each
 * returns the text from the latest call.
 */
package com.amazon.avod.playback.smoothstream.diagnostics

import android.os.Build
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig
import com.amazon.avod.playback.capability.DeviceResources

/**
 * Each constructor argument defaults to a shared instance or the default formatter, so callers can
 * pass their own to change where data and text come from.
 */
class DefaultAmazonPlayerDiagnosticsViewModel(
    private val deviceResources: DeviceResources = DeviceResources.getInstance(),
    private val config: SmoothStreamingPlaybackConfig = SmoothStreamingPlaybackConfig.INSTANCE,
    private val formatter: DiagnosticsTextFormatter = DefaultDiagnosticsTextFormatter
) : AmazonPlayerDiagnosticsViewModel {

    /**
     * Each field holds the last text the formatter produced for one diagnostic and starts empty,
     * so reads before the first update see no content.
     */
    private var deliveryProtocolDiagnostic = ""
    private var videoStreamDiagnostic = ""
    private var audioStreamDiagnostic = ""
    private var bufferingCountDiagnostic = ""
    private var javaHeapDiagnostic = ""
    private var nativeHeapDiagnostic = ""
    private var droppedFramesDiagnostic = ""
    private var rendererDrmSchemeDiagnostic = ""
    private var deviceProfileNameDiagnostic = ""
    private var deviceModelNameDiagnostic = ""
    private var sessionTypeDiagnostic = ""
    private var cdnInfoDiagnostic = ""
    private var contentTypeDiagnostic = ""
    private var heuristicsDiagnostic = ""
    private var manifestUrlDiagnostic = ""
    private var completeDiagnosticsString = ""

    /**
     * Overwrites every field on each call and keeps nothing from earlier calls, so all values
     * reflect this collector and the device state at this moment.
     */
    override fun updateDiagnostics(collector: DiagnosticDataCollector) {
        // Read once and shared by the delivery protocol, manifest URL, session type and heuristics
        // formatters.
        val context = collector.context

        deliveryProtocolDiagnostic = formatter.formattedDeliveryProtocolText(context)
        manifestUrlDiagnostic = formatter.formattedManifestUrlText(context)
        audioStreamDiagnostic = formatter.formattedAudioStreamText(collector)
        bufferingCountDiagnostic = formatter.formattedBufferingCountText(collector.bufferingCount)
        javaHeapDiagnostic = formatter.formattedJavaHeapText(deviceResources)
        nativeHeapDiagnostic = formatter.formattedNativeHeapText(deviceResources)
        droppedFramesDiagnostic = formatter.formattedDroppedFramesText(collector)
        rendererDrmSchemeDiagnostic = formatter.formattedRendererDrmSchemeText(collector)
        deviceProfileNameDiagnostic = formatter.formattedDeviceProfileNameText(deviceResources)
        sessionTypeDiagnostic = formatter.formattedSessionTypeText(context)
        cdnInfoDiagnostic = formatter.formattedCdnInfoText(collector)
        contentTypeDiagnostic = formatter.formattedContentTypeText(
            deviceResources = deviceResources,
            config = config
        )
        videoStreamDiagnostic = formatter.formattedVideoStreamText(
            collector = collector,
            deviceResources = deviceResources
        )
        heuristicsDiagnostic = formatter.formattedHeuristicText(
            context = context,
            deviceResources = deviceResources
        )

        // Built by its own formatter call from the collector, device resources and config, not by
        // joining the fields set above.
        completeDiagnosticsString = formatter.formattedDiagnosticsString(
            collector = collector,
            deviceResources = deviceResources,
            config = config
        )

        // Manufacturer and model come from android.os.Build, so this text depends only on the
        // device and not on the collector.
        deviceModelNameDiagnostic = formatter.formattedDeviceModelText(
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL
        )
    }

    /**
     * Getters only return cached text; updateDiagnostics must run to refresh it.
     */
    override fun cdnInfoDiagnosticString() = cdnInfoDiagnostic
    override fun completeDiagnosticsString() = completeDiagnosticsString
    override fun audioStreamDiagnosticString() = audioStreamDiagnostic
    override fun bufferingCountDiagnosticString() = bufferingCountDiagnostic
    override fun deliveryProtocolDiagnosticString() = deliveryProtocolDiagnostic
    override fun contentTypeDiagnosticString() = contentTypeDiagnostic
    override fun deviceModelDiagnosticString() = deviceModelNameDiagnostic
    override fun deviceProfileNameDiagnosticString() = deviceProfileNameDiagnostic
    override fun droppedFramesDiagnosticString() = droppedFramesDiagnostic
    override fun rendererDrmSchemeDiagnosticString() = rendererDrmSchemeDiagnostic
    override fun heuristicsDiagnosticString() = heuristicsDiagnostic
    override fun javaHeapDiagnosticString() = javaHeapDiagnostic
    override fun manifestUrlDiagnosticString() = manifestUrlDiagnostic
    override fun nativeHeapDiagnosticString() = nativeHeapDiagnostic
    override fun sessionTypeDiagnosticString() = sessionTypeDiagnostic
    override fun videoStreamDiagnosticString() = videoStreamDiagnostic
}
