package com.amazon.avod.playbackclient.subtitle.internal;

import com.google.common.base.Optional;

/**
 * Storage for all subtitle collections.
 */
public interface SubtitleCollectionManager {
    /**
     * Get Subtitles of the given language for aPlaybackTime.
     * @param aPlaybackTime time offset from player in milliseconds
     */
    public CompositeSubtitleElement getSubtitles(final SubtitleLanguage aLanguage, final long aPlaybackTime);

    /**
     * Returns a list of subtitles for a forced narratives language
     * @param aPlaybackTime time offset from player in milliseconds
     */
    public CompositeSubtitleElement getForcedNarratives(final String aLanguage, final long aPlaybackTime);

    /**
     * Updates the collection for a specific language.
     * @param aCollection new collection
     * @param aTimeOffset optional time offset
     * @param aDuration optional duration
     */
    public void updateSubtitles(final SubtitleLanguage aLanguage,
                                final SubtitleCollection aCollection,
                                final Optional<Long> aTimeOffset,
                                final Optional<Long> aDuration);

    /**
     * Remove all stored subtitle collections.
     */
    public void clear();
}
