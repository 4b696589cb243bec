/*
 * Chooses how subtitles are obtained for a playback session: streaming when
 * SubtitlesLanguageHelper reports that the controller supports it, and otherwise file downloads
 * driven by the subtitle content plugin. Only the streaming downloader receives the controller and
 * the context languages, and only the file downloader receives the plugin.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.download;

import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playbackclient.listeners.SubtitleLoadListener;
import com.amazon.avod.playbackclient.subtitle.download.LanguageSupportedListener;
import com.amazon.avod.playbackclient.subtitle.download.SubtitleDownloader;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.video.sdk.avod.playbackclient.utils.SubtitlesLanguageHelper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

public class SubtitleDownloaderFactory {

    /**
     * Private so the class is used only through its static factory method.
     */
    private SubtitleDownloaderFactory() {
    }

    public static SubtitleDownloader createDownloader(final PlaybackExperienceController playbackExperienceController,
                                                      final LanguageSupportedListener languageSupportedListener,
                                                      final SubtitleLoadListener subtitleLoadListener,
                                                      final ImmutableSet<SubtitleLanguage> subtitleLanguagesFromContext,
                                                      final SubtitleContentPlugin subtitlePlugin) {
        // Every argument is checked up front, so a null fails even when the chosen branch would
        // not use it.
        Preconditions.checkNotNull(playbackExperienceController, "playbackExperienceController" );
        Preconditions.checkNotNull(languageSupportedListener,"languageSupportedListener");
        Preconditions.checkNotNull(subtitleLoadListener, "subtitleLoadListener" );
        Preconditions.checkNotNull(subtitleLanguagesFromContext, "subtitleLanguagesFromContext" );
        Preconditions.checkNotNull(subtitlePlugin,"subtitlePlugin" );
        // The controller is used here only for the capability check; the streaming downloader also
        // keeps it.
        if (SubtitlesLanguageHelper.isStreamingSubtitlesSupported(playbackExperienceController)) {
            return new SubtitleStreamingDownloader(playbackExperienceController, languageSupportedListener, subtitleLoadListener, subtitleLanguagesFromContext);
        } else {
            return new SubtitleFileDownloader(languageSupportedListener, subtitleLoadListener, subtitlePlugin);
        }
    }
}
