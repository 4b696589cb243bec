/*
 * Shows a text summary of the player's internal state, read from the diagnostic data collector, in
 * the top end corner of a given container. The view adds itself to that container when it is
 * built, so callers only construct it. Each collector update rewrites the whole text as nine
 * lines.
 */
package com.amazon.avod.playback.smoothstream.diagnostics;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Text overlay, placed on the anchor it is given, with the player's internal state as the diagnostic data collector
 * sees it: play head, period, schemes, bitrates, quality counts, buffering and dropped frames.
 */
class DiagnosticInternalStateView extends TextView implements DiagnosticUpdateListener {

    DiagnosticInternalStateView(@Nonnull final Context context, @Nonnull final ViewGroup anchorView) {
        super(Preconditions.checkNotNull(context, "context"));
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        setAlpha(0.5F);
        setTextSize(11);
        // The gravity pins the text to the anchor's top end corner, and WRAP_CONTENT sizes it to
        // the text alone.
        Preconditions.checkNotNull(anchorView, "anchorView").addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void diagnosticDataUpdated(@Nonnull final DiagnosticDataCollector dataCollector) {
        // Locale.US keeps the decimal point a dot whatever the device locale; the play head is
        // divided by one second's nanoseconds, so 12,345,000,000 ns shows as 12.345s.
        setText(String.format(Locale.US,
                "Play head: %.3fs\nPeriod: %s\nRenderer: %s\nDRM: %s\nVideo bitrate: %d (%d qualities)\n"
                        + "Audio bitrate: %d (%d qualities)\nFPS: %.2f\nBuffering: %d\nDropped: decoder %d, renderer %d",
                dataCollector.getPlayHeadInNanos() / (double) TimeUnit.SECONDS.toNanos(1),
                dataCollector.getPeriodId(), dataCollector.getRendererScheme(), dataCollector.getDrmScheme(),
                dataCollector.getLastVideoBitrate(), dataCollector.getVideoQualityCount(),
                dataCollector.getLastAudioBitrate(), dataCollector.getAudioQualityCount(),
                dataCollector.getFramesPerSecond(), dataCollector.getBufferingCount(),
                dataCollector.getTotalDecoderDroppedCount(), dataCollector.getTotalRendererDroppedCount()));
    }
}
