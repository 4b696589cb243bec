package com.amazon.video.sdk.avod.playbackclient.subtitle.presenters.rendering;

import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playbackclient.subtitle.internal.AggregatingSubtitleCollectionManager;
import com.amazon.avod.playbackclient.subtitle.internal.SingleSubtitleCollectionManager;
import com.amazon.avod.playbackclient.subtitle.presenters.SubtitleRenderer;
import com.amazon.avod.playbackclient.subtitle.presenters.rendering.SubtitleStreamingRenderer;
import com.amazon.avod.playbackclient.subtitle.views.SubtitleTextController;

/**
 * Builds the subtitle renderer of a playback. Subtitles are rendered against the player's
 * position. When the player streams subtitles, they arrive in fragments that the renderer
 * aggregates, and choosing a language starts its download through the playback experience
 * controller; otherwise the renderer holds the one subtitle file of each language.
 */
public final class SubtitleRendererFactory {
    /**
     * Static factory only; it is never instantiated.
     */
    private SubtitleRendererFactory() {
    }

    public static SubtitleRenderer createSubtitleRenderer(final VideoPlayer videoPlayer,
                                                          final SubtitleTextController subtitleTextController,
                                                          final PlaybackExperienceController playbackExperienceController,
                                                          final String spokenLanguage) {
        // A null controller counts as no streaming support, so the single-file renderer is used.
        if (playbackExperienceController != null && playbackExperienceController.isStreamingSubtitlesSupported()) {
            // Each call builds a new collection manager, so two renderers never share subtitle
            // state.
            return new SubtitleStreamingRenderer(
                    new PlaybackSubtitleFileRenderer(videoPlayer, subtitleTextController,
                            new AggregatingSubtitleCollectionManager(), spokenLanguage),
                    playbackExperienceController);
        }
        // The same file renderer as the streaming case, but holding one subtitle file per
        // language.
        return new PlaybackSubtitleFileRenderer(videoPlayer, subtitleTextController,
                new SingleSubtitleCollectionManager(), spokenLanguage);
    }
}
