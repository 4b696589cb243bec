package com.amazon.avod.playback.smoothstream.diagnostics

/**
 * Diagnostic texts about the current playback, shown by the player's diagnostics view; each text
 * is built when [updateDiagnostics] runs.
 */
interface AmazonPlayerDiagnosticsViewModel {
    /**
     * Rebuilds every text from the collector's latest data.
     */
    fun updateDiagnostics(collector: DiagnosticDataCollector)

    fun cdnInfoDiagnosticString(): String
    fun completeDiagnosticsString(): String
    fun audioStreamDiagnosticString(): String
    fun bufferingCountDiagnosticString(): String
    fun deliveryProtocolDiagnosticString(): String
    fun contentTypeDiagnosticString(): String
    fun deviceModelDiagnosticString(): String
    fun deviceProfileNameDiagnosticString(): String
    fun droppedFramesDiagnosticString(): String
    fun rendererDrmSchemeDiagnosticString(): String
    fun heuristicsDiagnosticString(): String
    fun javaHeapDiagnosticString(): String
    fun manifestUrlDiagnosticString(): String
    fun nativeHeapDiagnosticString(): String
    fun sessionTypeDiagnosticString(): String
    fun videoStreamDiagnosticString(): String
}
