/*
 * Turns the raw subtitle list for a title into the languages offered to the player and passes the
 * accepted entries to a download step. initSubtitles must supply the list before call runs. call
 * splits the list into forced narratives and regular subtitles, drops entries without a code or
 * display name and repeats of a language already seen, and records counts in the shared response
 * holder's log. If anything is left, the download action becomes the next action; otherwise the
 * plugin is marked unavailable. Announcing languages waits on a latch that
 * setLanguageSupportedListener releases, so registration on another thread can race with call.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.download;

import com.amazon.avod.core.Subtitle;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginAction;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginActionBase;
import com.amazon.avod.media.download.plugin.action.ContentPluginActionResult;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.playbackclient.subtitle.download.LanguageDownloadListener;
import com.amazon.avod.playbackclient.subtitle.download.LanguageSupportedListener;
import com.amazon.avod.playbackclient.subtitle.download.SubtitlePluginResponseHolder;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleConfig;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.avod.playbackclient.utils.SubtitlesLanguageHelper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Section of the ContentFetcher plugin responsible for retrieving a list of available timed text languages.
 */
class SubtitleLanguageAction extends ContentFetcherPluginActionBase {
    /**
     * Passed to onSubtitlesUnavailable as a flag: negated (false) when the input list is empty,
     * which yields a successful result, and as is (true) when every entry was rejected, which
     * yields a failed one.
     */
    private static boolean DID_SERVER_PROVIDE_SUBTITLES = true;

    /**
     * Empty set sent to the listener for both regular and forced-narrative languages when nothing
     * is usable.
     */
    private static final ImmutableSet<SubtitleLanguage> NO_SUBTITLES = ImmutableSet.of();

    /**
     * Set by initSubtitles; call dereferences it without a null check, so initSubtitles must run
     * before call.
     */
    private ImmutableList<Subtitle> mSubtitles;
    private final SubtitleDownloadAction mDownloadAction;
    private final SubtitlesLanguageHelper mSubtitlesLanguageHelper;
    private final SubtitlePluginResponseHolder mSubtitlePluginResponseHolder;
    /**
     * Count of one: released by the first setLanguageSupportedListener call, and
     * notifyAvailableLanguages waits on it before reading the listener.
     */
    private final CountDownLatch mInitializationLatch;
    /**
     * Upper bound on that wait; once it passes, notification proceeds with whatever listener is
     * set, possibly none.
     */
    private final long mInitializationLatchTimeoutInMillis;
    private LanguageSupportedListener mLanguageSupportedListener;

    /**
     * Production wiring: builds the download action on the same response holder, a fresh one-count
     * latch and the timeout from SubtitleConfig.
     */
    SubtitleLanguageAction(final DownloadService downloadService,
                           final SubtitlePluginResponseHolder bitrateResponseHolder) {
        this(new SubtitleDownloadAction(downloadService, bitrateResponseHolder), new SubtitlesLanguageHelper(),
                bitrateResponseHolder, new CountDownLatch(1),
                SubtitleConfig.getInstance().getSubtitleLanguageInitializationLatchTimeoutInMillis());
    }

    SubtitleLanguageAction(final SubtitleDownloadAction downloadAction,
                           final SubtitlesLanguageHelper subtitlesLanguageHelper,
                           final SubtitlePluginResponseHolder bitrateResponseHolder,
                           final CountDownLatch initializationLatch,
                           final long initializationLatchTimeoutInMillis
    ) {
        mDownloadAction = Preconditions.checkNotNull(downloadAction, "SubtitleDownloadAction cannot be null");
        mSubtitlesLanguageHelper = Preconditions.checkNotNull(subtitlesLanguageHelper, "SubtitlesLanguageHelper cannot " +
                "be null");
        mSubtitlePluginResponseHolder = Preconditions.checkNotNull(bitrateResponseHolder,
                "SubtitlePluginResponseHolder cannot be null");
        mInitializationLatch = Preconditions.checkNotNull(initializationLatch, "initializationLatch");
        mInitializationLatchTimeoutInMillis = initializationLatchTimeoutInMillis;
    }

    /**
     * Counts non-forced entries in the raw list, including malformed and duplicate ones, so it can
     * exceed the accepted count; three regular entries where one lacks a display name and one
     * repeats a language still give 3 here.
     */
    @Deprecated
    private int getSubtitleLanguageCount() {
        int count = 0;
        for (Subtitle subtitle : mSubtitles) {
            if (!subtitle.isForcedNarrative()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Blocks until a listener is registered or the timeout passes, then reads the field once into
     * a local so the null check and the call see the same listener; with none set, the languages
     * are dropped.
     */
    private void notifyAvailableLanguages(final ImmutableSet<SubtitleLanguage> subtitleLanguages,
                                          final ImmutableSet<SubtitleLanguage> forcedNarrativeLanguages) {
        waitForLanguageSupportedListenerInitialization();
        final LanguageSupportedListener languageSupportedListener = mLanguageSupportedListener;
        if (languageSupportedListener != null) {
            languageSupportedListener.onLanguagesAvailable(subtitleLanguages, forcedNarrativeLanguages);
        }
    }

    /**
     * With error true the message is "No valid subtitles found for title" and the result fails;
     * with false it is "No subtitles found for title" and the result succeeds. Both paths mark the
     * plugin unavailable, cancel it as content unavailable and announce empty language sets, so a
     * registered listener hears an outcome either way.
     */
    private ContentPluginActionResult onSubtitlesUnavailable(boolean error) {
        final String errorMessage = String.format("No%s subtitles found for title", (error ? " valid" : ""));
        DLog.logf(errorMessage);
        mSubtitlePluginResponseHolder.setPluginAvailability(PluginLoadStatus.Availability.UNAVAILABLE);
        mSubtitlePluginResponseHolder.transitionToCancelled(PluginLoadStatus.CancellationReason.CONTENT_UNAVAILABLE);
        notifyAvailableLanguages(NO_SUBTITLES, NO_SUBTITLES);
        return (error ? createFailedResult(errorMessage) : createSuccessfulResult(errorMessage));
    }

    /**
     * Single pass over mSubtitles that keeps the first entry for each SubtitleLanguage. Entries
     * lacking a code or display name count as malformed, and later repeats are recorded as
     * duplicates, but in both cases only when they are not forced narratives. For example, regular
     * en, regular en, forced fr and a regular entry with no code give regular [en], narratives
     * [fr], duplicates {en} and one malformed.
     */
    private SubtitleProcessingResult processSubtitles() {
        final ImmutableList.Builder<Subtitle> narrativeSubtitlesBuilder = ImmutableList.builder();
        final ImmutableList.Builder<Subtitle> traditionalSubtitlesBuilder = ImmutableList.builder();
        final ImmutableSet.Builder<SubtitleLanguage> duplicateLanguagesBuilder = ImmutableSet.builder();
        int numMalformedResponses = 0;
        // One set covers both kinds, so whether a forced narrative clashes with a regular entry
        // depends on SubtitleLanguage equality.
        final Set<SubtitleLanguage> seenLanguages = Sets.newHashSet();

        for (final Subtitle subtitle : mSubtitles) {
            if (Strings.isNullOrEmpty(subtitle.getLanguageCode()) || Strings.isNullOrEmpty(subtitle.getDisplayName())) {
                DLog.warnf("No language code/display name available for subtitle");
                if (!subtitle.isForcedNarrative()) {
                    numMalformedResponses++;
                }
            } else {
                final SubtitleLanguage language = new SubtitleLanguage(subtitle);
                // add returns false when an equal language is already present, which marks this
                // entry as a repeat.
                if (!seenLanguages.add(language)) {
                    DLog.logf("Skipping subtitles for %s. It is a duplicate", language);
                    if (!subtitle.isForcedNarrative()) {
                        duplicateLanguagesBuilder.add(language);
                    }
                } else {
                    // Split out forced narratives from regular subtitles
                    if (subtitle.isForcedNarrative()) {
                        narrativeSubtitlesBuilder.add(subtitle);
                    } else {
                        traditionalSubtitlesBuilder.add(subtitle);
                    }
                }
            }
        }
        return new SubtitleProcessingResult(narrativeSubtitlesBuilder.build(), traditionalSubtitlesBuilder.build(),
                duplicateLanguagesBuilder.build(), numMalformedResponses);
    }

    /**
     * The result of the timed wait is ignored. On interrupt the flag is restored so callers up the
     * stack can still see it, and notification goes ahead.
     */
    private void waitForLanguageSupportedListenerInitialization() {
        try {
            mInitializationLatch.await(mInitializationLatchTimeoutInMillis, TimeUnit.MILLISECONDS);
        } catch (final InterruptedException e) {
            DLog.warnf("Interrupted while waiting for LanguageSupportedListener initialization.");
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Immutable snapshot of what processSubtitles produced; its toString is what call logs.
     */
    private static class SubtitleProcessingResult {
        public final ImmutableList<Subtitle> mForcedNarratives;
        public final ImmutableList<Subtitle> mSubtitles;
        public final ImmutableSet<SubtitleLanguage> mDuplicateLanguages;
        public final int mNumMalformedResponses;

        public SubtitleProcessingResult(final ImmutableList<Subtitle> forcedNarratives,
                                        final ImmutableList<Subtitle> subtitles,
                                        final ImmutableSet<SubtitleLanguage> duplicateLanguages,
                                        final int numMalformedResponses) {
            mForcedNarratives = forcedNarratives;
            mSubtitles = subtitles;
            mDuplicateLanguages = duplicateLanguages;
            mNumMalformedResponses = numMalformedResponses;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("acceptedSubtitles", mSubtitles)
                    .add("acceptedNarratives", mForcedNarratives)
                    .add("duplicatedLanguages", mDuplicateLanguages)
                    .add("numMalformedResponses", mNumMalformedResponses)
                    .toString();
        }
    }

    @Override
    public ContentPluginActionResult call() {
        Preconditions.checkState(getPluginContext() != null, "Must initialize the plugin context");

        // First clear the next action
        setNextAction((ContentFetcherPluginAction) null);

        // Because the next action was cleared above, every early return ends the chain. An empty
        // input list counts as the server providing nothing and is reported as success.
        if (mSubtitles.isEmpty()) {
            return onSubtitlesUnavailable(!DID_SERVER_PROVIDE_SUBTITLES);
        }

        final SubtitleProcessingResult result = processSubtitles();

        DLog.logf("Processed all timed text from the server; result: %s", result);
        // Forced narratives come first, then regular subtitles, in the list handed to the download
        // action.
        final List<Subtitle> subtitles = Lists.newArrayList(Iterables.concat(result.mForcedNarratives, result.mSubtitles));

        // The accepted count logged below is the size of this set, not of the raw list.
        final ImmutableSet<SubtitleLanguage> subtitleLanguages = mSubtitlesLanguageHelper.transformToSubtitleLanguage(result.mSubtitles);
        final ImmutableSet<SubtitleLanguage> forcedNarrativeLanguages = mSubtitlesLanguageHelper.transformToSubtitleLanguage(result.mForcedNarratives);
        // Record the language counts in the subtitle log
        mSubtitlePluginResponseHolder.getSubtitleLogBuilder()
                .withAvailableLanguageCount(getSubtitleLanguageCount())
                .withMalformedLanguageCount(result.mNumMalformedResponses)
                .withAcceptedLanguageCount(subtitleLanguages.size())
                .withDuplicateLanguages(result.mDuplicateLanguages);

        // The log counts are written before this check, so they are kept even when every entry was
        // rejected, which is reported as a failure.
        if (subtitles.isEmpty()) {
            return onSubtitlesUnavailable(DID_SERVER_PROVIDE_SUBTITLES);
        }

        mSubtitlePluginResponseHolder.setPluginAvailability(PluginLoadStatus.Availability.AVAILABLE);

        // The download action gets this context and the combined list before it is queued, and
        // listeners are told only after that.
        mDownloadAction.init(getPluginContext());
        mDownloadAction.setSubtitleList(subtitles);
        setNextAction(mDownloadAction);
        notifyAvailableLanguages(subtitleLanguages, forcedNarrativeLanguages);

        return createSuccessfulResult("Got list of subtitles by language");
    }

    /**
     * @param subtitles List of all subtitles/forced narratives available for the VideoSpecification.
     */
    public void initSubtitles(final ImmutableList<Subtitle> subtitles) {
        // Rejects null but accepts an empty list, which call then treats as no subtitles.
        mSubtitles = Preconditions.checkNotNull(subtitles, "subtitles");
    }

    public void setLanguageDownloadListener(final LanguageDownloadListener languageDownloadListener) {
        mDownloadAction.setLanguageDownloadListener(languageDownloadListener);
    }

    /**
     * Stores the listener, then counts the latch down. The first call releases any waiting
     * notification; later calls only replace the listener, since the latch is already at zero.
     */
    public void setLanguageSupportedListener(final LanguageSupportedListener languageSupportedListener) {
        mLanguageSupportedListener = languageSupportedListener;
        mInitializationLatch.countDown();
    }
}
