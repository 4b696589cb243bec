package com.amazon.avod.playbackclient.subtitle.internal;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A <code>SubtitleCollectionManager</code> which handles multiple overlapping <code>SubtitleCollection</code>s. Subtitle
 * and Narrative lookups are all done in the same location.
 *
 * If a <code>SubtitleCollection</code> is received whose start time is lower than or equal to the previous start time,
 * all cached subtitles of that language will be cleared out and replaced with the new fragment.
 *
 * A note on searching through the fragments:
 *
 * Lookups perform a linear search through the cached fragments of a language. The fragments before the one that
 * was found are removed from the cache.
 *
 * This class is *not* thread safe!
 */
public class AggregatingSubtitleCollectionManager extends SingleSubtitleCollectionManager {
    /**
     * Null marks that no fragment has been cached from a lookup yet; it is compared by reference
     * in getSubtitles.
     */
    private static final SubtitleFragment UNSET_FRAGMENT = null;
    private static final String UNSET_LANGUAGE = null;

    /**
     * Per language, fragments are kept in ascending start time order, because insert clears the
     * list whenever a start time is not greater than the last one.
     */
    private final Map<String, LinkedList<SubtitleFragment>> mSubtitleFragmentDataByLanguage;
    private final SubtitleConfig mSubtitleConfig;
    /**
     * Cache of the last fragment found, so repeated lookups inside the same fragment skip the
     * linear search and the trimming of the list.
     */
    private SubtitleFragment mLastRequestedFragment = UNSET_FRAGMENT;
    private String mLastRequestedLanguage = UNSET_LANGUAGE;

    /**
     * Creates a new <code>AggregatingSubtitleCollectionManager</code>.
     */
    public AggregatingSubtitleCollectionManager() {
        this(new HashMap<String, LinkedList<SubtitleFragment>>(), SubtitleConfig.getInstance());
    }

    /**
     * Creates a new <code>AggregatingSubtitleCollectionManager</code> with the given dependencies.
     *
     * @param subtitleFragmentDataByLanguage A <code>Map</code> of {@link SubtitleFragment}s by language.
     */
    public AggregatingSubtitleCollectionManager(
            final Map<String, LinkedList<SubtitleFragment>> subtitleFragmentDataByLanguage,
            final SubtitleConfig subtitleConfig) {
        mSubtitleFragmentDataByLanguage = subtitleFragmentDataByLanguage;
        mSubtitleConfig = subtitleConfig;
    }

    /**
     * Unlike the parent class, region and style are only resolved when the config asks for
     * region/style parsing; otherwise the element carries text only and an empty element list.
     */
    private CompositeSubtitleElement getCompSubtitleElementFromCollection(final SubtitleCollection subtitleCollection, final long currentPositionMs) {
        ImmutableList<SubtitleTextElement> subtitleElements = subtitleCollection.subtitleSearch(currentPositionMs);
        if (subtitleElements.isEmpty()) {
            return CompositeSubtitleElement.NO_CAPTION;
        }

        // Fetch subtitle text and region to pass to renderer.
        SubtitleTextElement subElement = subtitleElements.iterator().next();
        String subtitleText = concatenateSubtitles(subtitleElements);
        // Without region/style parsing only the text is passed on
        if (!mSubtitleConfig.shouldParseRegionStyle()) {
            return new CompositeSubtitleElement(subtitleText, null, null);
        }
        SubtitleRegionElement regionElement = subtitleCollection.getRegionForElement(subElement);
        SubtitleStyleElement styleElement = subtitleCollection.getStyleForElement(subElement);
        return new CompositeSubtitleElement(subtitleText, regionElement, styleElement, subtitleElements);
    }

    /**
     * <p>
     * Looks up the fragment of subtitle cues which are under the given range. The input <code>languageCode</code> and
     * <code>time</code> are used to find the cached collection of cues.
     * </p>
     *
     *
     * @param languageCode The language code of the target subtitle.
     * @param time The time to look up.
     * @return The fragment of the subtitle cue, if there is one. Otherwise, an <code>Optional</code> of absent.
     */
    private Optional<SubtitleFragment> getSubtitleFragmentCollection(final String languageCode, final long time) {
        // One shared absent value, returned on every miss path.
        final Optional<SubtitleFragment> searchFilter = Optional.absent();
        if (!mSubtitleFragmentDataByLanguage.containsKey(languageCode)) {
            return searchFilter;
        }

        /*
         * NOTE: when a fragment is found, the fragments before it are removed from the collection list.
         */
        LinkedList<SubtitleFragment> subtitleFragmentCollection =
            mSubtitleFragmentDataByLanguage.get(languageCode);

        // A language key can map to null or to an empty list, because the map may be supplied by
        // the caller.
        if (subtitleFragmentCollection == null || subtitleFragmentCollection.isEmpty()) {
            return searchFilter;
        }

        // A miss leaves the list untouched, so a seek outside every cached fragment does not drop
        // any fragments.
        int subtitleFragmentIndex = linearSearch(subtitleFragmentCollection, time);
        if (subtitleFragmentIndex < 0) {
            return searchFilter;
        }

        // Drops every fragment that comes before the match, so later lookups start at the current
        // one. For example, with fragments [0-10s, 10-20s, 20-30s], a hit at 25s leaves only
        // [20-30s], and a later seek back to 5s finds nothing.
        for (int i = 0; i < subtitleFragmentIndex; i++) {
            subtitleFragmentCollection.poll();
        }

        return Optional.fromNullable(subtitleFragmentCollection.peek());
    }

    /**
     * Returns the index of the first fragment that covers time, or -1. The list order makes this
     * the earliest match.
     */
    private int linearSearch(final LinkedList<SubtitleFragment> listOfSubtitles, final long time) {
        int index = 0;
        for (SubtitleFragment subtitleCollection: listOfSubtitles) {
            if (subtitleCollection.isFragmentAt(time)) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    private void insert(final String languageCode,
                        final SubtitleFragment incomingSubtitleFragmentCollection) {
        Preconditions.checkNotNull(languageCode, "languageCode");
        Preconditions.checkNotNull(incomingSubtitleFragmentCollection, "incomingSubtitleFragmentCollection");

        // The first fragment for a language creates its list.
        if (!mSubtitleFragmentDataByLanguage.containsKey(languageCode)) {
            LinkedList<SubtitleFragment> subtitleFragmentCollection = Lists.newLinkedList();
            subtitleFragmentCollection.add(incomingSubtitleFragmentCollection);
            mSubtitleFragmentDataByLanguage.put(languageCode, subtitleFragmentCollection);
            return;
        }

        final LinkedList<SubtitleFragment> subtitleFragmentCollection = mSubtitleFragmentDataByLanguage.get(languageCode);
        // A key that maps to null is kept as it is, and the fragment is dropped.
        if (subtitleFragmentCollection == null) {
            return;
        }

        final int size = subtitleFragmentCollection.size();
        // If we haven't had a collection to add to the queue yet, we can add it.
        if (size == 0) {
            subtitleFragmentCollection.add(incomingSubtitleFragmentCollection);
            return;
        }

        // If the incoming startTimeInclusive is less than or equal to that of the last cached fragment,
        // we have to clear out the previous cache.
        final SubtitleFragment subtitleFragment = subtitleFragmentCollection.get(size - 1);
        // A start time that is equal or earlier, as after a seek back or a repeat download,
        // discards the whole cache for the language. For example, cached starts 0, 10, 20 followed
        // by an incoming 10 leave only [10].
        if (incomingSubtitleFragmentCollection.getStartTimeInclusive() <= subtitleFragment.getStartTimeInclusive()) {
            subtitleFragmentCollection.clear();
            subtitleFragmentCollection.add(incomingSubtitleFragmentCollection);
        } else {
            // Otherwise we can just add to the cache.
            subtitleFragmentCollection.add(incomingSubtitleFragmentCollection);
        }
    }

    @Override
    public void clear() {
        // Resetting the last requested fragment and language stops the shortcut in getSubtitles
        // from returning a fragment that is no longer in the map.
        super.clear();
        mSubtitleFragmentDataByLanguage.clear();
        mLastRequestedFragment = UNSET_FRAGMENT;
        mLastRequestedLanguage = UNSET_LANGUAGE;
    }

    @Override
    public CompositeSubtitleElement getForcedNarratives(final String languageCode, final long currentPositionMs) {
        // Forced narratives are not kept apart here; this manager always answers with no caption.
        return CompositeSubtitleElement.NO_CAPTION;
    }

    @Override
    public CompositeSubtitleElement getSubtitles(final SubtitleLanguage subtitleLanguage, final long currentPositionMs) {
        if (subtitleLanguage == null) {
            return CompositeSubtitleElement.NO_CAPTION;
        }

        String languageCode = subtitleLanguage.getLanguageCode();
        // The last fragment is reset but the last language is kept. A later hit for that language
        // must then go through the search.
        if (!mSubtitleFragmentDataByLanguage.containsKey(languageCode)) {
            mLastRequestedFragment = UNSET_FRAGMENT;
            return CompositeSubtitleElement.NO_CAPTION;
        }

        // Optimization to prevent looping through the list every single time.
        if (mLastRequestedLanguage != UNSET_LANGUAGE && mLastRequestedLanguage.equals(languageCode)) {
            if (mLastRequestedFragment != UNSET_FRAGMENT && mLastRequestedFragment.isFragmentAt(currentPositionMs)) {
                return getCompSubtitleElementFromCollection(mLastRequestedFragment.getSubtitleCollection(), currentPositionMs);
            }
        }
        mLastRequestedLanguage = languageCode;

        final Optional<SubtitleFragment> subtitleCollectionOptional =
                getSubtitleFragmentCollection(languageCode, currentPositionMs);
        if (!subtitleCollectionOptional.isPresent()) {
            mLastRequestedFragment = UNSET_FRAGMENT;
            return CompositeSubtitleElement.NO_CAPTION;
        }

        mLastRequestedFragment = subtitleCollectionOptional.get();
        return getCompSubtitleElementFromCollection(
                subtitleCollectionOptional.get().getSubtitleCollection(),
                currentPositionMs);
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

        // A collection without both bounds cannot form a fragment and is silently ignored.
        if (!startTime.isPresent() || !endTime.isPresent()) {
            return;
        }

        final SubtitleFragment collection =
                new SubtitleFragment(subtitleCollection, startTime.get(), endTime.get());
        insert(subtitleLanguage.getLanguageCode(), collection);
    }
}
