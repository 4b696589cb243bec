package com.amazon.avod.media.diagnostics;

import android.os.Handler;

import com.amazon.avod.media.framework.platform.Handlers;

/**
 * Handles toggling the diagnostics overlay.
 */
public class DiagnosticsOverlayToggler {

    private final Handler mUIHandler;

    public DiagnosticsOverlayToggler() {
        this(Handlers.getUIHandler());
    }

    DiagnosticsOverlayToggler(final Handler uiHandler) {
        mUIHandler = uiHandler;
    }

    /**
     * Switches from the existing diagnostics view to a different one while preserving all preferences
     * (info graph, bandwidth graph, quality graph etc).
     *
     * @param fromController The controller for the diagnostics overlay currently being displayed.
     * @param toController The controller for the diagnostics overlay to switch to.
     */
    public void toggle(final DiagnosticsController fromController, final DiagnosticsController toController) {

        // Switching to or from a disabled controller does nothing at all, so no preferences are
        // moved.
        if (!fromController.isEnabled() || !toController.isEnabled()) {
            return;
        }

        // The scale and compact setting are read now, on the calling thread, while every
        // visibility check runs later on the UI thread.
        final DiagnosticsController.BandwidthScale bandwidthScale = fromController.getBandwidthScale();
        final boolean isCompactViewEnabled = fromController.isCompactViewEnabled();

        // All show and hide calls are posted to the UI handler because they change views.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null scale means no graph was ever shown on the source, so the graph is not
                // carried over.
                if (bandwidthScale != null) {
                    fromController.hideDiagnosticGraph();
                    toController.showDiagnosticGraph(bandwidthScale, isCompactViewEnabled);
                }
                // Each overlay is hidden on the source before being shown on the target, and only
                // overlays that were visible are moved.
                if (fromController.diagnosticInfoStringVisible()) {
                    fromController.hideDiagnosticInfoString();
                    toController.showDiagnosticInfoString();
                }
                if (fromController.diagnosticCdnGraphVisible()) {
                    fromController.hideDiagnosticCdnGraph();
                    toController.showDiagnosticCdnGraph();
                }
                if (fromController.qualityScoreGraphVisible()) {
                    fromController.hideQualityScoreGraph();
                    toController.showQualityScoreGraph();
                }
                if (fromController.internalStateVisible()) {
                    fromController.hideInternalState();
                    toController.showInternalState();
                }
            }
        });
    }

}
