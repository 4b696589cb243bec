/*
 * A do-nothing DiagnosticsController: every query reports nothing shown, and every show, hide,
 * settings and dispose call has an empty body, so callers can hold it in place of a real
 * controller. It keeps no state, so the one shared INSTANCE can serve any number of callers.
 */
package com.amazon.avod.media.diagnostics.internal;

import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.playback.VideoRenderingSettings;

/**
 * The DisabledDiagnosticsController is an instance of a diagnostics controller that is null,
 * i.e. it will not do anything.  This is done using the null object pattern.
 */
public class DisabledDiagnosticsController implements DiagnosticsController {

    public static final DisabledDiagnosticsController INSTANCE = new DisabledDiagnosticsController();

    @Override
    public BandwidthScale getBandwidthScale() {
        // Null rather than a scale; DiagnosticsOverlayToggler tests the scale for null before
        // moving the graph to another controller.
        return null;
    }

    @Override
    public boolean isCompactViewEnabled() {
        return false;
    }

    @Override
    public boolean diagnosticCdnGraphVisible() {
        return false;
    }

    @Override
    public boolean qualityScoreGraphVisible() {
        return false;
    }

    @Override
    public boolean diagnosticInfoStringVisible() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        // False makes DiagnosticsOverlayToggler.toggle return at once when this controller is on
        // either side of a switch, so nothing is posted to the UI handler.
        return false;
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings renderSettings) { }

    @Override
    public void showDiagnosticToast() { }

    @Override
    public void hideDiagnosticToast() { }

    @Override
    public void showDiagnosticGraph(final BandwidthScale scale, final boolean isCompactViewEnabled) { }

    @Override
   public void hideDiagnosticGraph() { }

    @Override
    public void showDiagnosticInfoString() { }

    @Override
    public void hideDiagnosticInfoString() { }

    @Override
    public void showDiagnosticCdnGraph() { }

    @Override
    public void hideDiagnosticCdnGraph() { }

    @Override
    public void showInternalState() { }

    @Override
    public void hideInternalState() { }

    @Override
    public void showQualityScoreGraph() { }

    @Override
    public void hideQualityScoreGraph() { }

    @Override
    public boolean internalStateVisible() {
        return false;
    }

    @Override
    public void dispose() { }
}
