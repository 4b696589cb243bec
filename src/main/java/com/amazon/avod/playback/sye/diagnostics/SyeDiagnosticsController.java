/*
 * Shows a text overlay on an anchor view. After the overlay is enabled, each metrics delivery
 * rewrites its text on the main thread, pairing the metrics text with the name of the domain
 * currently vended. showDiagnosticInfoString creates and attaches the text view the first time and
 * marks the overlay enabled. onMetricsAvailable may be called from any thread and only updates the
 * text once such a view exists.
 */
package com.amazon.avod.playback.sye.diagnostics;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.diagnostics.BaseDiagnosticsController;
import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.playback.sye.SyeDomainVendingMachine;
import com.amazon.avod.playback.sye.statistics.MetricsListener;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.ISyeMetrics;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Extends the DiagnosticsController base class by showing the SyePlayer metrics
 * and the current CDN in the diagnostic overlay.
 * */
public class SyeDiagnosticsController extends BaseDiagnosticsController implements
    DiagnosticsController, MetricsListener {

    /**
     * Source of the domain whose name is appended to each overlay update; it is read when each
     * posted update runs, not when the metrics arrive.
     */
    private SyeDomainVendingMachine mSyeDomainVendingMachine;

    private final Handler mUiHandler;

    public SyeDiagnosticsController(
        @Nonnull final Context context,
        @Nonnull final SyeDomainVendingMachine syeDomainVendingMachine) {
        super();

        // UI handler to run Android UI operations on the main thread
        mUiHandler = new Handler(context.getMainLooper());

        mSyeDomainVendingMachine = Preconditions.checkNotNull(syeDomainVendingMachine, "syeDomainVendingMachine");
    }

    /**
     * Updates the diagnostic overlay text with the latest metrics.
     * */
    @Override
    public void onMetricsAvailable(@Nonnull final ISyeMetrics metrics,
                                   int playbackPositionSeconds,
                                   int videoBitrate,
                                   final VideoResolution videoResolution) {

        // The text view is checked inside the posted task, so metrics that arrive before the
        // overlay is shown are dropped rather than buffered.
        mUiHandler.post(() -> {
            if (mDiagnosticText != null) {
                mDiagnosticText.setText(String.format(Locale.US, "%s | CDN:%s", metrics.toString(),
                    mSyeDomainVendingMachine.currentSyeDomain().getSyeDomain().getName()));
            }
        });
    }

    @Override
    public void showDiagnosticInfoString() {

        if (!mDiagnosticInfoStringEnabled && mAnchorView != null) {
            // A view not yet attached to the anchor, including no view at all, gives -1, so a new
            // text view is created and attached with white text on a semi-transparent black
            // background.
            if (mAnchorView.indexOfChild(mDiagnosticText) == -1) {
                mDiagnosticText = new TextView(mAnchorView.getContext());

                mAnchorView.addView(mDiagnosticText);
                mDiagnosticText.setTextColor(Color.WHITE);
                mDiagnosticText.setBackgroundColor(Color.parseColor("#AA000000"));
            }

            if (mDiagnosticText != null) {
                mDiagnosticText.invalidate();
                mDiagnosticText.setVisibility(View.VISIBLE);
            }

            // Setting the flag makes later calls do nothing until the flag is cleared.
            mDiagnosticInfoStringEnabled = true;
        }

    }
}
