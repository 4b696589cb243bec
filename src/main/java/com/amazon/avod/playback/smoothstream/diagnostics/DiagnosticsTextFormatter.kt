/*
 * Defines how collected playback diagnostics are turned into text. One method builds the full
 * summary, and each of the other methods renders one labelled section from the collector, session
 * context, device resources or config it is given. DefaultDiagnosticsTextFormatter builds its
 * summary by calling every section method once and joining the results in a fixed order.
 */
package com.amazon.avod.playback.smoothstream.diagnostics

import com.amazon.avod.content.ContentSessionContext
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig
import com.amazon.avod.playback.capability.DeviceResources

interface DiagnosticsTextFormatter {
    /**
     * Returns the complete one-line summary. Inputs are read at call time, so the text reflects
     * the collector and device state at that moment.
     */
    fun formattedDiagnosticsString(
            collector: DiagnosticDataCollector,
            deviceResources: DeviceResources,
            config: SmoothStreamingPlaybackConfig
    ): String

    fun formattedDeliveryProtocolText(context: ContentSessionContext): String

    fun formattedVideoStreamText(collector: DiagnosticDataCollector, deviceResources: DeviceResources): String

    fun formattedAudioStreamText(collector: DiagnosticDataCollector): String

    fun formattedBufferingCountText(count: Int): String

    fun formattedJavaHeapText(deviceResources: DeviceResources): String

    fun formattedNativeHeapText(deviceResources: DeviceResources): String

    fun formattedDroppedFramesText(collector: DiagnosticDataCollector): String

    fun formattedDeviceProfileNameText(deviceResources: DeviceResources): String

    fun formattedRendererDrmSchemeText(collector: DiagnosticDataCollector): String

    /**
     * Takes manufacturer and model as plain strings so the caller chooses their source; the
     * default implementation passes the Build values.
     */
    fun formattedDeviceModelText(manufacturer: String, model: String): String

    fun formattedSessionTypeText(context: ContentSessionContext): String

    fun formattedCdnInfoText(collector: DiagnosticDataCollector): String

    fun formattedContentTypeText(deviceResources: DeviceResources, config: SmoothStreamingPlaybackConfig): String

    fun formattedHeuristicText(context: ContentSessionContext, deviceResources: DeviceResources): String

    fun formattedManifestUrlText(context: ContentSessionContext): String

}
