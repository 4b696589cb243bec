package com.amazon.avod.playbackclient.subtitle.download;

import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.google.common.collect.ImmutableSet;

/**
 * Told which subtitle languages a title offers, once they are known.
 */
public interface LanguageSupportedListener {
    /**
     * @param supportedSubtitleLanguages the languages with full subtitles.
     * @param supportedNarrativeLanguages the languages with forced narratives only.
     */
    void onLanguagesAvailable(ImmutableSet<SubtitleLanguage> supportedSubtitleLanguages,
            ImmutableSet<SubtitleLanguage> supportedNarrativeLanguages);
}
