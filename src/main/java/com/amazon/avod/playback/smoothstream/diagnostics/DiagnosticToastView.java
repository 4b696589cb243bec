/*
 * Turns playback events queued by the diagnostic data collector into short toasts, one per event,
 * each time the collector reports an update.
 */
package com.amazon.avod.playback.smoothstream.diagnostics;

import android.content.Context;
import android.widget.Toast;

import com.amazon.avod.playback.PlaybackRestartEvent;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Shows a toast for each playback event the diagnostic data collector has queued (playback restarts), as they come.
 */
class DiagnosticToastView implements DiagnosticUpdateListener {
    private final Context mContext;

    DiagnosticToastView(@Nonnull final Context context) {
        mContext = Preconditions.checkNotNull(context, "context");
    }

    @Override
    public void diagnosticDataUpdated(@Nonnull final DiagnosticDataCollector dataCollector) {
        PlaybackEvent event;
        // Drains the queue until it returns null, so each queued event is toasted once and none
        // waits for the next update.
        while ((event = dataCollector.getQueuedPlaybackEvent()) != null) {
            Toast.makeText(mContext, describe(event), Toast.LENGTH_SHORT).show();
        }
    }

    private static String describe(@Nonnull final PlaybackEvent event) {
        // Whole seconds, truncated: an event at 65.9 s reads as 65s.
        final long atSeconds = TimeUnit.NANOSECONDS.toSeconds(event.getEventTimeStamp().getTotalNanoSeconds());
        if (event instanceof PlaybackRestartEvent) {
            final PlaybackRestartEvent restart = (PlaybackRestartEvent) event;
            // A null restart message prints as nothing rather than "null".
            return String.format(Locale.US, "Playback restart at %ds: %s %s", atSeconds, restart.getTypeString(),
                    restart.getMessage() == null ? "" : restart.getMessage());
        }
        // Any other event shows just its class name and time.
        return String.format(Locale.US, "%s at %ds", event.getClass().getSimpleName(), atSeconds);
    }
}
