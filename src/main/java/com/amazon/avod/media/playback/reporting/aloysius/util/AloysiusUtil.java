package com.amazon.avod.media.playback.reporting.aloysius.util;

import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDiagnosticsReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.playback.PlaybackExperienceController;

/**
 * A utilities class to simplify obtaining handles to the various types of reporters.
 */
public class AloysiusUtil {

    /**
     * Convenience method for fetch a {@link AloysiusDiagnosticsReporter} from a {@link VideoPlayer}.
     *
     * @param videoPlayer a handle to the videoPlayer from where the {@link AloysiusDiagnosticsReporter} should be
     * obtained from. May be {@code null}.
     * @return will be {@code null} if the given {@link VideoPlayer} does not have an {@link AloysiusDiagnosticsReporter}
     * or if the given {@link VideoPlayer} is {@code null}. Otherwise, returns the {@link AloysiusDiagnosticsReporter}
     * for the given {@link VideoPlayer}
     */
    public static AloysiusDiagnosticsReporter getAloysiusDiagnosticsReporter(final VideoPlayer videoPlayer) {
        // A null player, or a player whose controller is null, gives null here. The overload below
        // then returns null as well.
        final PlaybackMediaEventReporters reporters = getMediaEventReporters(videoPlayer);
        return getAloysiusDiagnosticsReporter(reporters);
    }

    /**
     * Gets the {@link AloysiusDiagnosticsReporter} associated with the given
     * {@link PlaybackMediaEventReporters} instance.
     *
     * @param playbackMediaEventReporters the {@link PlaybackMediaEventReporters} instance to examine; may be
     * {@code null}.
     * @return If a non-{@code null} {@link PlaybackMediaEventReporters} instance was provided, its
     * {@link AloysiusDiagnosticsReporter} will be returned. If the given
     * {@link PlaybackMediaEventReporters} instance is {@code null}, {@code null} is returned.
     */
    public static AloysiusDiagnosticsReporter getAloysiusDiagnosticsReporter(
            final PlaybackMediaEventReporters playbackMediaEventReporters) {

        if (playbackMediaEventReporters == null) {
            return null;
        }
        // The result can still be null when the reporters object has no diagnostics reporter.
        return playbackMediaEventReporters.getDiagnosticsReporter();
    }

    /**
     * Convenience method to fetch the {@link PlaybackMediaEventReporters} from a {@link VideoPlayer}.
     *
     * @param videoPlayer the video player to examine; may be {@code null}.
     * @return If a non-{@code null} {@link VideoPlayer} instance was provided, its
     * {@link PlaybackMediaEventReporters} will be returned. If the given {@link VideoPlayer} instance is {@code
     * null}, {@code null} is returned.
     */
    public static PlaybackMediaEventReporters getMediaEventReporters(final VideoPlayer videoPlayer) {
        if (videoPlayer == null) {
            return null;
        }
        // The player's controller may be null, and the overload below handles that case.
        return getMediaEventReporters(videoPlayer.getPlaybackExperienceController());
    }

    /**
     * Gets the {@link PlaybackMediaEventReporters} for a given {@link PlaybackExperienceController}.
     *
     * @param playbackExperienceController playback experience controller to examine; may be {@code null}.
     * @return If a non-{@code null} playbackExperienceController instance was provided, its
     * {@link PlaybackMediaEventReporters} will be returned. If the given playbackExperienceController
     * is {@code null}, {@code null} is returned.
     */
    public static PlaybackMediaEventReporters getMediaEventReporters(final PlaybackExperienceController
                                                                             playbackExperienceController) {
        if (playbackExperienceController == null) {
            return null;
        }
        // Returns whatever the controller holds, which may itself be null.
        return playbackExperienceController.getAloysiusReporter();
    }
}
