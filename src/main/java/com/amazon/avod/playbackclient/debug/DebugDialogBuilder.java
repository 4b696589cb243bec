/*
 * Builds an alert dialog with a checklist of the player's diagnostics overlays, each item ticked
 * if its overlay is showing; ticking or unticking an item calls show(), which shows or hides that
 * overlay through the DiagnosticsController. Call setContext and setDiagnosticsController before
 * create(); the playback experience controller is optional and only adds the audio track to the
 * title. The bandwidth graph's ticked state is kept in the builder, not read from the controller,
 * so it carries over between dialogs built by the same builder.
 */
package com.amazon.avod.playbackclient.debug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.google.common.base.Preconditions;

/**
 * Builds the playback debug dialog: one switch per diagnostics overlay of the player (info
 * string, bandwidth graph, CDN graph, quality score graph, internal state), each showing or hiding
 * its overlay. The title names the audio track in use.
 */
public class DebugDialogBuilder {
    /**
     * The order here must match the shown array in create() and the case numbers in show();
     * reorder all three together.
     */
    private static final String[] OVERLAYS = {
            "Info string", "Bandwidth graph", "CDN graph", "Quality score graph", "Internal state"
    };

    private Context mContext;
    private DiagnosticsController mDiagnosticsController;
    private PlaybackExperienceController mPlaybackExperienceController;
    /**
     * Only show() sets this, so it starts false and a first dialog shows the bandwidth graph
     * unticked.
     */
    private boolean mIsBandwidthGraphShown;

    public DebugDialogBuilder setContext(final Context context) {
        mContext = context;
        return this;
    }

    public DebugDialogBuilder setDiagnosticsController(final DiagnosticsController diagnosticsController) {
        mDiagnosticsController = diagnosticsController;
        return this;
    }

    public DebugDialogBuilder setPlaybackExperienceController(final PlaybackExperienceController playbackExperienceController) {
        mPlaybackExperienceController = playbackExperienceController;
        return this;
    }

    public Dialog create() {
        // Without a context this throws IllegalStateException; without a diagnostics controller
        // the next line throws NullPointerException.
        Preconditions.checkState(mContext != null, "context");
        final DiagnosticsController diagnostics = Preconditions.checkNotNull(mDiagnosticsController, "diagnosticsController");
        final boolean[] shown = {
                diagnostics.diagnosticInfoStringVisible(),
                mIsBandwidthGraphShown,
                diagnostics.diagnosticCdnGraphVisible(),
                diagnostics.qualityScoreGraphVisible(),
                diagnostics.internalStateVisible()
        };
        // No controller or an absent audio track leaves the title as plain "Playback diagnostics".
        final String audioTrack = mPlaybackExperienceController == null
                ? null
                : mPlaybackExperienceController.getAudioTrackId().orNull();
        return new AlertDialog.Builder(mContext)
                .setTitle(audioTrack == null ? "Playback diagnostics" : "Playback diagnostics (audio " + audioTrack + ")")
                .setMultiChoiceItems(OVERLAYS, shown, (dialog, which, isChecked) -> show(diagnostics, which, isChecked))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * The overlay is the index of the clicked item in OVERLAYS; any index above 3 falls to the
     * default case and toggles the internal state overlay.
     */
    private void show(final DiagnosticsController diagnostics, final int overlay, final boolean isShown) {
        switch (overlay) {
            case 0:
                if (isShown) diagnostics.showDiagnosticInfoString(); else diagnostics.hideDiagnosticInfoString();
                break;
            case 1:
                if (isShown) {
                    // The graph reuses the controller's current bandwidth scale and compact view
                    // setting.
                    diagnostics.showDiagnosticGraph(diagnostics.getBandwidthScale(), diagnostics.isCompactViewEnabled());
                } else {
                    diagnostics.hideDiagnosticGraph();
                }
                mIsBandwidthGraphShown = isShown;
                break;
            case 2:
                if (isShown) diagnostics.showDiagnosticCdnGraph(); else diagnostics.hideDiagnosticCdnGraph();
                break;
            case 3:
                if (isShown) diagnostics.showQualityScoreGraph(); else diagnostics.hideQualityScoreGraph();
                break;
            default:
                if (isShown) diagnostics.showInternalState(); else diagnostics.hideInternalState();
                break;
        }
    }
}
