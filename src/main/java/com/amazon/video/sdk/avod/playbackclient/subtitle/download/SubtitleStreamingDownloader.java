/*
 * Turns subtitle data pushed by the playback controller into parsed subtitle collections for a
 * load listener. startDownload reports the given languages and registers the inner listener with
 * the controller. Each onRenderSubtitles callback is checked and its language code is mapped.
 * Parsing then happens on the executor, and the parsed result is posted to the UI thread under a
 * per-listener token. destroy undoes this in order: it deregisters the listener, drops pending UI
 * posts by token, and shuts the executor down.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.download;

import com.amazon.avod.core.subtitle.SubtitleType;
import com.amazon.avod.media.framework.memory.ByteBufferInputStream;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.subtitles.SubtitlesListener;
import com.amazon.avod.playbackclient.listeners.SubtitleLoadListener;
import com.amazon.avod.playbackclient.live.LiveLanguageTransformer;
import com.amazon.avod.playbackclient.subtitle.download.LanguageSupportedListener;
import com.amazon.avod.playbackclient.subtitle.download.SubtitleDownloader;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleDataProvider;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.threading.ProfiledRunnable;
import com.amazon.avod.threading.UIThreadUtils;
import com.amazon.avod.util.Preconditions2;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitleLoader;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;

/**
 * Implementation of {@link SubtitleDownloader} which parses subtitle data
 * delivered through the playback controller's subtitle callback.
 */
public class SubtitleStreamingDownloader implements SubtitleDownloader {

    private final PlaybackExperienceController mPlaybackExperienceController;
    private final DataLoadedSubtitleListener mSubtitlesListener;
    private final LanguageSupportedListener mLanguageSupportedListener;
    private final ImmutableSet<SubtitleLanguage> mAvailableSubtitleLanguages;
    /**
     * Shared with the inner listener, which queues its parse jobs here; destroy shuts it down.
     */
    private final ExecutorService mExecutorService;

    /**
     * Internal subtitle streaming downloader.
     */
    public SubtitleStreamingDownloader(final PlaybackExperienceController playbackExperienceController,
                                       final LanguageSupportedListener languageSupportedListener,
                                       final SubtitleLoadListener loadListener,
                                       final ImmutableSet<SubtitleLanguage> availableSubtitleLanguages) {
        // The one-thread pool makes parse jobs run one at a time, in the order their callbacks
        // arrived.
        this(playbackExperienceController, new SubtitleDataProvider(),
                languageSupportedListener,
                loadListener,
                availableSubtitleLanguages,
                ExecutorBuilder.newBuilderFor(SubtitleStreamingDownloader.class)
                        .withFixedThreadPoolSize(1)
                        .build());
    }

    /* package-private */
    SubtitleStreamingDownloader(final PlaybackExperienceController playbackExperienceController,
                                final SubtitleDataProvider dataProvider,
                                final LanguageSupportedListener languageSupportedListener,
                                final SubtitleLoadListener loadListener,
                                final ImmutableSet<SubtitleLanguage> availableSubtitleLanguages,
                                final ExecutorService executorService) {
        // The same executor and controller go to both this object and the listener, so shutting
        // the executor in destroy also stops the listener from accepting new parse jobs.
        this(playbackExperienceController, new DataLoadedSubtitleListener(
                        dataProvider,
                        loadListener,
                        executorService,
                        playbackExperienceController),
                languageSupportedListener,
                availableSubtitleLanguages,
                executorService);
    }

    SubtitleStreamingDownloader(final PlaybackExperienceController playbackExperienceController,
                                final DataLoadedSubtitleListener subtitlesListener,
                                final LanguageSupportedListener languageSupportedListener,
                                final ImmutableSet<SubtitleLanguage> availableSubtitleLanguages,
                                final ExecutorService executorService) {
        mPlaybackExperienceController = Preconditions.checkNotNull(playbackExperienceController,
                "playbackExperienceController");
        mSubtitlesListener = Preconditions.checkNotNull(subtitlesListener, "subtitlesListener");
        mLanguageSupportedListener = Preconditions.checkNotNull(languageSupportedListener,
                "languageSupportedListener");
        mAvailableSubtitleLanguages = Preconditions.checkNotNull(availableSubtitleLanguages,
                "subtitlesFromContext");
        mExecutorService = Preconditions.checkNotNull(executorService, "executorService");
    }

    /**
     * Nothing to prepare here; all setup happens in startDownload.
     */
    @Override
    public void initialize() {

    }

    /**
     * Reports the available subtitle languages and starts listening for subtitle data from the player.
     */
    @Override
    public void startDownload() {
        // Languages are reported before the listener is registered, and the second set passed is
        // always empty.
        mLanguageSupportedListener.onLanguagesAvailable(mAvailableSubtitleLanguages,
                ImmutableSet.<SubtitleLanguage>of());
        // After this the controller calls onRenderSubtitles on mSubtitlesListener until destroy
        // deregisters it.
        mPlaybackExperienceController.registerSubtitleListener(mSubtitlesListener);
    }

    /**
     * A no-op; cleanup happens only in destroy.
     */
    @Override
    public void downloadFinished() {

    }

    @Override
    public void destroy() {
        // Deregistering first stops new callbacks. clear then removes UI posts not yet run, and
        // shutdown refuses new tasks while letting already queued parse jobs finish.
        mPlaybackExperienceController.deregisterSubtitleListener(mSubtitlesListener);
        mSubtitlesListener.clear();
        mExecutorService.shutdown();
    }

    /**
     * Receives raw subtitle buffers from the controller, parses them off the UI thread and hands
     * each non-null result to the load listener on the UI thread.
     */
    static class DataLoadedSubtitleListener implements SubtitlesListener {
        /**
         * Trace level given to every ProfiledRunnable this listener posts.
         */
        private static final Profiler.TraceLevel TRACE_LEVEL = Profiler.TraceLevel.INFO;
        private final SubtitleLoader mSubtitleLoader;
        private final SubtitleLoadListener mSubtitleLoadListener;
        private final LiveLanguageTransformer mLiveLanguageTransformer;
        private final ExecutorService mExecutorService;
        private final PlaybackExperienceController mPlaybackExperienceController;
        /**
         * Tag for every UI post made by this listener, so clear can remove them all in one call;
         * the short constructor creates a new Object, so each listener has its own tag.
         */
        private final Object mToken;

        /* package-private */ DataLoadedSubtitleListener(final SubtitleDataProvider dataProvider,
                                final SubtitleLoadListener subtitleLoadListener,
                                final ExecutorService executorService,
                                final PlaybackExperienceController playbackExperienceController) {
            this(new SubtitleLoader(dataProvider), subtitleLoadListener, new LiveLanguageTransformer(),
                    new Object(), executorService, playbackExperienceController);
        }

        /* package-private */ DataLoadedSubtitleListener(final SubtitleLoader subtitleLoader,
                                final SubtitleLoadListener subtitleLoadListener,
                                final LiveLanguageTransformer liveLanguageTransformer,
                                final Object token,
                                final ExecutorService executorService,
                                final PlaybackExperienceController playbackExperienceController) {
            mSubtitleLoader = Preconditions.checkNotNull(subtitleLoader, "subtitleLoader");
            mSubtitleLoadListener = Preconditions.checkNotNull(subtitleLoadListener,
                    "subtitleLoadListener");
            mLiveLanguageTransformer = Preconditions.checkNotNull(liveLanguageTransformer,
                    "liveLanguageTransformer");
            mExecutorService = Preconditions.checkNotNull(executorService, "executorService");
            mPlaybackExperienceController = Preconditions.checkNotNull(playbackExperienceController,
                    "playbackExperienceController");
            mToken = token;
        }

        /**
         * Removes only UI-thread callbacks and messages tagged with mToken; parse jobs already on
         * the executor are not touched.
         */
        public void clear() {
            UIThreadUtils.removeCallbacksAndMessages(mToken);
        }

        @Override
        public void onRenderSubtitles(final ByteBuffer byteBuffer, final long startTimeMs, final long endTimeMs,
                                      final long audioVideoOffsetMs, final String manifestLanguageCode) {
            // The callback must arrive off the main thread; the check fails otherwise.
            Preconditions2.checkNotMainThread();
            // A null or empty manifest code drops the data, but completion is still reported, so
            // each path through this method calls onSubtitlesCallbackComplete once.
            if (Strings.isNullOrEmpty(manifestLanguageCode)) {
                mPlaybackExperienceController.onSubtitlesCallbackComplete();
                return;
            }
            // A null result means the manifest code has no mapping; it is handled like a missing
            // code.
            final String languageCode = mLiveLanguageTransformer.transformManifestCodeToLanguageCode(manifestLanguageCode);
            if (languageCode == null) {
                mPlaybackExperienceController.onSubtitlesCallbackComplete();
                return;
            }
            // The stream wraps the buffer here on the callback thread and is read later on the
            // executor thread.
            final ByteBufferInputStream byteBufferInputStream = new ByteBufferInputStream(byteBuffer);

            // Both times are always present, because the load listener takes Optionals and this
            // path always has them.
            final Optional<Long> startTime = Optional.of(startTimeMs);
            final Optional<Long> endTime = Optional.of(endTimeMs);

            // Runs on the executor thread: it parses first, then reports completion to the
            // controller, then posts any result to the UI thread.
            final Runnable onMainThreadWithParsedCollection = new Runnable() {
                @Override
                public void run() {
                    // A new language object per callback, typed SUBTITLE, built from the mapped
                    // code with null, false and empty values for the remaining constructor
                    // arguments.
                    final SubtitleLanguage language = new SubtitleLanguage(languageCode, SubtitleType.SUBTITLE,
                            null, null, false, "");
                    // Parsing applies audioVideoOffsetMs and startTimeMs. Completion is reported
                    // right after parsing and before the null check, so the controller is released
                    // even when parsing yields nothing.
                    final SubtitleCollection parsedCollection = mSubtitleLoader.loadFromStream(byteBufferInputStream,
                            language, audioVideoOffsetMs, startTimeMs);
                    mPlaybackExperienceController.onSubtitlesCallbackComplete();

                    // A null collection is dropped without any error reported to the load
                    // listener.
                    if (parsedCollection != null) {
                        final Runnable onDataLoadedRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mSubtitleLoadListener.onDataLoadResponded(language, parsedCollection,
                                        startTime, endTime);
                            }
                        };
                        // Tagging with mToken lets clear cancel this delivery if it has not run
                        // yet, for example when destroy comes before the UI thread reaches it.
                        UIThreadUtils.postToUIThreadWithToken(new ProfiledRunnable(onDataLoadedRunnable,
                                TRACE_LEVEL, "Live Subtitle Parse Runnable"), mToken);
                    }
                }
            };
            // Queues the parse; with the default one-thread pool, buffers are parsed in arrival
            // order.
            mExecutorService.execute(onMainThreadWithParsedCollection);
        }
    }
}
