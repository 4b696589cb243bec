/*
 * Shows the player's diagnostics as half-transparent white text on black inside a scroll view. On
 * each collector update, the view model is first refreshed from the collector, and then its
 * per-topic texts are joined into the text view in a fixed order, one per line.
 */
package com.amazon.avod.playback.smoothstream.diagnostics;

import android.content.Context;
import android.graphics.Color;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Scrollable overlay for touch screens that lists the player's diagnostics one line per item, as formatted by an
 * {@link AmazonPlayerDiagnosticsViewModel}.
 */
class AmazonPlayerDiagnosticsView extends ScrollView implements DiagnosticUpdateListener {
    private final AmazonPlayerDiagnosticsViewModel mViewModel;
    private final TextView mTextView;

    AmazonPlayerDiagnosticsView(@Nonnull final Context context) {
        // Falls back to the default view model implementation.
        this(context, new DefaultAmazonPlayerDiagnosticsViewModel());
    }

    AmazonPlayerDiagnosticsView(@Nonnull final Context context, @Nonnull final AmazonPlayerDiagnosticsViewModel viewModel) {
        // The null check sits inside the super call because nothing may run before it in a
        // constructor.
        super(Preconditions.checkNotNull(context, "context"));
        mViewModel = Preconditions.checkNotNull(viewModel, "viewModel");
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(11);
        setBackgroundColor(Color.BLACK);
        setAlpha(0.5F);
        // The text view is the scroll view's only child, since a ScrollView takes just one direct
        // child.
        addView(mTextView);
    }

    @Override
    public void diagnosticDataUpdated(@Nonnull final DiagnosticDataCollector dataCollector) {
        Preconditions.checkNotNull(dataCollector, "dataCollector");
        // This must run before the join, because the getters return texts built by this call;
        // without it, the previous update's data would show.
        mViewModel.updateDiagnostics(dataCollector);
        // skipNulls drops a null text rather than writing "null", so that topic's line simply
        // disappears.
        mTextView.setText(Joiner.on('\n').skipNulls().join(
                mViewModel.deviceModelDiagnosticString(),
                mViewModel.deviceProfileNameDiagnosticString(),
                mViewModel.sessionTypeDiagnosticString(),
                mViewModel.contentTypeDiagnosticString(),
                mViewModel.deliveryProtocolDiagnosticString(),
                mViewModel.manifestUrlDiagnosticString(),
                mViewModel.cdnInfoDiagnosticString(),
                mViewModel.rendererDrmSchemeDiagnosticString(),
                mViewModel.videoStreamDiagnosticString(),
                mViewModel.audioStreamDiagnosticString(),
                mViewModel.heuristicsDiagnosticString(),
                mViewModel.bufferingCountDiagnosticString(),
                mViewModel.droppedFramesDiagnosticString(),
                mViewModel.javaHeapDiagnosticString(),
                mViewModel.nativeHeapDiagnosticString()));
    }
}
