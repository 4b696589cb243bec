/*
 * Connects the DefaultGhostListeningDialog callbacks to playback and metrics. A positive click
 * resumes playback through the app UI controller and publishes a continue-listening metric, a
 * negative click publishes a dismiss metric, and every resume logs a view.
 */
package com.amazon.mp3.dialog.fragment;

import com.amazon.mp3.ghostlistening.GhostListeningMetricsProvider;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.music.ghostlistening.DefaultGhostListeningDialog;
import com.amazon.music.media.playback.ControlSource;

public final class GhostListeningDialogFragment extends DefaultGhostListeningDialog {

    /**
     * Static, so it is shared by all instances and is not kept in any saved state; only
     * setShouldShow changes it.
     */
    private static boolean sShouldShow;

    public static void setShouldShow(boolean shouldShow) {
        sShouldShow = shouldShow;
    }

    public static boolean shouldShow() {
        return sShouldShow;
    }

    @Override
    public void onNegativeClick() {
        GhostListeningMetricsProvider.getDismissMetric().publish();
    }

    @Override
    public void onPositiveClick() {
        PlaybackControllerProvider.getController(ControlSource.APP_UI).play();
        GhostListeningMetricsProvider.getContinueListeningMetric(true).publish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MetricsLogger.ghostListeningDialogViewed();
    }
}
