package com.amazon.avod.media.diagnostics;

import com.amazon.avod.media.playback.VideoRenderingSettings;

/**
 * Contract for child classes that are responsible for rendering diagnostic information on top of the video frames.
 * Currently there are four types of diagnostic information:
 * <ol>
 *     <li>Diagnostic Graph: shows download requests on a timeline</li>
 *     <li>Diagnostic String: rendering of general information such as format, bitrate, duration</li>
 *     <li>Diagnostic CDN graph: graphs the distribution of downloaded bytes by CDN.</li>
 *     <li>Quality score graph: Indicates the quality of experience of playback over some timeline.</li>
 * </ol>
 */
public interface DiagnosticsController
{
    /** The scale of transfer rate (B/s). */
    enum BandwidthScale
    {
        /** Linear Scale */
        LINEAR,
        /** Logarithmic Scale */
        LOGARITHMIC,
        /** Equispaced Scale */
        EQUISPACED,
    }

    /**
     * Sets rendering settings for the playback engine.
     *
     * @param renderSettings rendering information
     */
    void setRenderingSettings(VideoRenderingSettings renderSettings);

    /** Displays a diagnostics toast. */
    void showDiagnosticToast();

    /** Hides the diagnostics toast. */
    void hideDiagnosticToast();

    /**
     * Shows the diagnostic overlay graph if not already shown.
     *
     * @param scale {@link BandwidthScale}
     * @param isCompactViewEnabled whether the compact graph view is enabled
     */
    void showDiagnosticGraph(BandwidthScale scale, boolean isCompactViewEnabled);

    /** Hides the diagnostic overlay graph if currently showing. */
    void hideDiagnosticGraph();

    /** Returns the transfer rate scale for rendering the diagnostic overlay graph. */
    BandwidthScale getBandwidthScale();

    /** Whether or not the compact graph view is enabled. */
    boolean isCompactViewEnabled();

    /** Shows the diagnostic info string (video type, resolution, etc) if not already shown. */
    void showDiagnosticInfoString();

    /** Hides the diagnostic info string if currently showing. */
    void hideDiagnosticInfoString();

    /**
     * @return true when the diagnostic information string is visible
     */
    boolean diagnosticInfoStringVisible();

    /** Displays the bandwidth measured per CDN (if not already shown). */
    void showDiagnosticCdnGraph();

    /** Hides the bandwidth per CDN data (if currently showing). */
    void hideDiagnosticCdnGraph();

    /**
     * Returns true when the diagnostic CDN graph is showing.
     */
    boolean diagnosticCdnGraphVisible();

    /**
     * Shows the graphic view of the quality of experience score.
     */
    void showQualityScoreGraph();

    /**
     * Hide the graphic view of the quality of experience.
     */
    void hideQualityScoreGraph();

    /**
     * @return true when the quality score graph is showing
     */
    boolean qualityScoreGraphVisible();

    /** Displays current fields internal to PlaybackView. */
    void showInternalState();

    /** Hides internal fields internal to PlaybackView. */
    void hideInternalState();

    /**
     * @return true when the internal state information is visible
     */
    boolean internalStateVisible();

    /** Whether or not the diagnostics controller is set, or not and is a null controller. */
    boolean isEnabled();

    /**
     * Should clean up resources/handlers established when creating the controller worker.
     */
    void dispose();
}
