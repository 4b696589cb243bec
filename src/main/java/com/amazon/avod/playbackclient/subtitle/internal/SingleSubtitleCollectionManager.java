package com.amazon.avod.playbackclient.subtitle.internal;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * <p>
 * A <code>SubtitleCollectionManager</code> which handles a single <code>SubtitleCollection</code> of a
 * specific language at a time. Subtitle and Narrative lookups are separated between <code>getSubtitles</code>
 * and <code>getForcedNarratives</code>.
 * </p>
 * <p>
 * A stored <code>SubtitleCollection</code> is replaced by the next one of the same language and kept in memory
 * until <code>clear</code> is called.
 * </p>
 *
 * <p>
 *     This class is *not* thread safe!
 * </p>
 *
 * @see AggregatingSubtitleCollectionManager for a version which can handle multiple <code>SubtitleCollection</code>s.
 */
public class SingleSubtitleCollectionManager implements SubtitleCollectionManager {
    /**
     * Keyed by the whole SubtitleLanguage, so getForcedNarratives has to scan the keys to match a
     * language code.
     */
    private final Map<SubtitleLanguage, SubtitleCollection> mSubtitleDataByLanguage;
    private final Map<SubtitleLanguage, SubtitleCollection> mNarrativeDataByLanguage;
    /**
     * Reused across calls to avoid new allocations. This is one reason the class is not thread
     * safe.
     */
    private final StringBuilder mSubtitleBuilder;

    /**
     * Creates a new <code>SingleSubtitleCollectionManager</code>.
     */
    public SingleSubtitleCollectionManager() {
        mSubtitleBuilder = new StringBuilder();
        mSubtitleDataByLanguage = Maps.newHashMap();
        mNarrativeDataByLanguage = Maps.newHashMap();
    }

    /**
     * Performs a subtitle search in the given {@link SubtitleCollection}.
     *
     * @param languagesToCollection A <code>Map</code> of all {@link SubtitleCollection} by their associated
     *                              {@link SubtitleLanguage}s.
     * @param language The <code>SubtitleLanguage</code> to retrieve the subtitle by.
     * @param time The time at which to retrieve the subtitle.
     * @return The <code>CompositeSubtitleElement</code>, if any subtitle was found. Otherwise,
     * <code>NO_CAPTION</code> is returned.
     *
     * @see #getForcedNarratives(String, long)
     * @see #getSubtitles(SubtitleLanguage, long)
     * @see #updateSubtitles(SubtitleLanguage, SubtitleCollection, Optional, Optional)
     */
    private CompositeSubtitleElement getCaptions(
            final Map<SubtitleLanguage, SubtitleCollection> languagesToCollection,
            final SubtitleLanguage language,
            final long time,
            final boolean isForcedNarrative) {
        if (!languagesToCollection.containsKey(language)) {
            return CompositeSubtitleElement.NO_CAPTION;
        }

        // The contains check and the null check together cover a language that was mapped to null.
        SubtitleCollection subtitleCollection = languagesToCollection.get(language);
        if (subtitleCollection == null) {
            return CompositeSubtitleElement.NO_CAPTION;
        }

        ImmutableList<SubtitleTextElement> subtitleElements = subtitleCollection.subtitleSearch(time);
        if (subtitleElements.isEmpty()) {
            return CompositeSubtitleElement.NO_CAPTION;
        }

        // Fetch subtitle text and region to pass to renderer.
        final SubtitleTextElement subElement = subtitleElements.iterator().next();
        String subtitleText = concatenateSubtitles(subtitleElements);

        final SubtitleRegionElement regionElement = subtitleCollection.getRegionForElement(subElement);
        final SubtitleStyleElement styleElement = subtitleCollection.getStyleForElement(subElement);
        return new CompositeSubtitleElement(subtitleText, regionElement, styleElement, subtitleElements, isForcedNarrative);
    }

    @Override
    public void clear() {
        mSubtitleDataByLanguage.clear();
        mNarrativeDataByLanguage.clear();
        mSubtitleBuilder.setLength(0);
    }

    /**
     * @return the texts of the elements, one per line, trimmed.
     */
    protected String concatenateSubtitles(final ImmutableList<SubtitleTextElement> texts) {
        if (texts.isEmpty()) {
            return "";
        }

        mSubtitleBuilder.setLength(0);
        for (SubtitleTextElement subtitleText : texts) {
            mSubtitleBuilder.append(subtitleText.getSubtitleText());
            // The separator after the last line is removed by trim, which also strips leading and
            // trailing whitespace from the caption.
            mSubtitleBuilder.append(System.getProperty("line.separator"));
        }

        return mSubtitleBuilder.toString().trim();
    }

    @Override
    @Deprecated
    public CompositeSubtitleElement getForcedNarratives(final String languageCode, final long currentPositionMs) {
        SubtitleLanguage subtitleLanguage = null;

        for (SubtitleLanguage subtitle : mNarrativeDataByLanguage.keySet()) {
            if (subtitle.getLanguageCode().equals(languageCode)) {
                subtitleLanguage = subtitle;
                break;
            }
        }

        if (subtitleLanguage == null) {
            return CompositeSubtitleElement.NO_CAPTION;
        }
        return getCaptions(mNarrativeDataByLanguage, subtitleLanguage, currentPositionMs, true);
    }

    @Override
    public CompositeSubtitleElement getSubtitles(final SubtitleLanguage subtitleLanguage, final long currentPositionMs) {
        return getCaptions(mSubtitleDataByLanguage, subtitleLanguage, currentPositionMs, false);
    }

    @Override
    public void updateSubtitles(final SubtitleLanguage subtitleLanguage,
                                final SubtitleCollection subtitleCollection,
                                final Optional<Long> startTime,
                                final Optional<Long> endTime) {
        Preconditions.checkNotNull(subtitleLanguage, "language");
        Preconditions.checkNotNull(subtitleCollection, "subtitleCollection");
        Preconditions.checkNotNull(startTime, "startTime");
        Preconditions.checkNotNull(endTime, "endTime");

        // Forced collections go to the narrative map. A new collection replaces any earlier one
        // for that language, and the start and end times are not used.
        if (subtitleCollection.isForced()) {
            mNarrativeDataByLanguage.put(subtitleLanguage, subtitleCollection);
        } else {
            mSubtitleDataByLanguage.put(subtitleLanguage, subtitleCollection);
        }
    }
}
