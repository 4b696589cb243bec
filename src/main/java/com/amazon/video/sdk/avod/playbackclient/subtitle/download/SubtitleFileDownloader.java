package com.amazon.video.sdk.avod.playbackclient.subtitle.download;

import com.amazon.avod.core.Subtitle;
import com.amazon.avod.events.proxy.EventListenerProxy;
import com.amazon.avod.events.proxy.HandlerBasedListenerProxyFactory;
import com.amazon.avod.perf.PlaybackSubtitleMetrics;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playbackclient.listeners.SubtitleLoadListener;
import com.amazon.avod.playbackclient.subtitle.download.LanguageDownloadListener;
import com.amazon.avod.playbackclient.subtitle.download.LanguageDownloadListenerProxy;
import com.amazon.avod.playbackclient.subtitle.download.LanguageSupportedListener;
import com.amazon.avod.playbackclient.subtitle.download.LanguageSupportedListenerProxy;
import com.amazon.avod.playbackclient.subtitle.download.SubtitleDownloader;
import com.amazon.avod.playbackclient.subtitle.download.SubtitleLoadListenerProxy;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleDataProvider;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.threading.ATVAndroidAsyncTask;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitleLoader;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Map;

/**
 * Responsible for downloading subtitle files through the {@link SubtitleContentPlugin}.
 * Upon downloading a subtitle, this will then parse the subtitle using a
 * {@link com.amazon.avod.playbackclient.subtitle.internal.SubtitleDataProvider}<p/>
 */
public class SubtitleFileDownloader implements SubtitleDownloader {

    /**
     * Reset and started in startDownload and never read in this class.
     */
    private final Stopwatch mTimer = Stopwatch.createUnstarted(Tickers.androidTicker());

    /**
     * Gates destroy() and the download listener, so files arriving before initialize() or after
     * destroy() are not parsed.
     */
    private boolean mIsInitialized;

    /**
     * Keyed by language, so each language is parsed at most once at a time. An entry is removed
     * when its parse reports back, or when destroy() runs.
     */
    private final Map<SubtitleLanguage, SubtitleParseTask> mSubtitleParseTasks;

    private final SubtitleDataProvider mSubtitleDataProvider;
    private final SubtitleLoadListenerProxy mSubtitleLoadListenerProxy;
    private final HandlerBasedListenerProxyFactory mHandlerBasedListenerProxyFactory;
    private final LanguageSupportedListenerProxy mLanguageSupportedListenerProxy;
    private final LanguageDownloadListenerProxy mLanguageDownloadListenerProxy;
    private final LanguageSupportedListener mLanguageSupportedListener;
    private final SubtitleLoadListener mSubtitleLoadListener;
    private final SubtitleContentPlugin mSubtitlePlugin;

    /**
     * Constructor. Meant to be package private.
     * <p></p>
     * Do not instantiate directly
     *
     * @param subtitleDataProvider              Used by the parse tasks to load subtitle files
     * @param subtitleLoadListenerProxy         Proxy that listens to the {@link
     *                                          SubtitleParseTask} that is responsible for parsing
     *                                          the downloaded subtitle
     * @param handlerBasedListenerProxyFactory  Provides proxy for listeners
     * @param languageSupportedListenerProxy    Handles listener methods that are invoked when a
     *                                          subtitle is determined to be supported
     * @param languageDownloadListenerProxy     Handles listener methods that are invoked when a
     *                                          subtitle has downloaded to the file system
     * @param subtitlePlugin                    The subtitle plugin object used by the downloader
     */
    SubtitleFileDownloader(final SubtitleDataProvider subtitleDataProvider,
                           final SubtitleLoadListenerProxy subtitleLoadListenerProxy,
                           final HandlerBasedListenerProxyFactory handlerBasedListenerProxyFactory,
                           final LanguageSupportedListenerProxy languageSupportedListenerProxy,
                           final LanguageDownloadListenerProxy languageDownloadListenerProxy,
                           final LanguageSupportedListener languageSupportedListener,
                           final SubtitleLoadListener subtitleLoadListener,
                           final SubtitleContentPlugin subtitlePlugin) {
        mSubtitleDataProvider = Preconditions.checkNotNull(subtitleDataProvider, "SubtitleDataProvider cannot be null");
        mSubtitleLoadListenerProxy = Preconditions.checkNotNull(subtitleLoadListenerProxy, "SubtitleLoadListenerProxy cannot be null");
        mHandlerBasedListenerProxyFactory =
                Preconditions.checkNotNull(handlerBasedListenerProxyFactory, "HandlerBasedListenerProxyFactory cannot be null");
        mLanguageSupportedListenerProxy =
                Preconditions.checkNotNull(languageSupportedListenerProxy, "LanguageSupportedListenerProxy cannot be null");
        mLanguageDownloadListenerProxy =
                Preconditions.checkNotNull(languageDownloadListenerProxy, "LanguageDownloadListenerProxy cannot be null");
        mSubtitleParseTasks = Maps.newHashMap();
        mLanguageSupportedListener = Preconditions.checkNotNull(languageSupportedListener, "languageSupportedListener");
        mSubtitleLoadListener = Preconditions.checkNotNull(subtitleLoadListener, "subtitleLoadListener");
        mSubtitlePlugin = Preconditions.checkNotNull(subtitlePlugin, "subtitlePlugin");
    }

    /**
     * Delegation constructor for {@link #SubtitleFileDownloader(SubtitleDataProvider, SubtitleLoadListenerProxy,
     * HandlerBasedListenerProxyFactory, LanguageSupportedListenerProxy, LanguageDownloadListenerProxy, LanguageSupportedListener, SubtitleLoadListener, SubtitleContentPlugin)}
     * @param languageSupportedListener         Handles listener methods that are invoked when a
     *                                          subtitle is determined to be supported
     * @param subtitleLoadListener              Handles listener methods that are invoked when a
     *                                          parsed subtitle is loaded
     * @param subtitlePlugin                    The subtitle plugin object used by the downloader
     */
    public SubtitleFileDownloader(final LanguageSupportedListener languageSupportedListener,
                                  final SubtitleLoadListener subtitleLoadListener,
                                  final SubtitleContentPlugin subtitlePlugin) {
        this(new SubtitleDataProvider(),
                new SubtitleLoadListenerProxy(),
                 new HandlerBasedListenerProxyFactory(),
                new LanguageSupportedListenerProxy(),
                new LanguageDownloadListenerProxy(),
                languageSupportedListener,
                subtitleLoadListener,
                subtitlePlugin);
    }

    /**
     * A second download callback for the same language is ignored while its parse is pending. Once
     * the result comes back, the entry is gone and a later file would be parsed again.
     */
    private void startSubtitleParseTask(final File subtitleFile, final Subtitle subtitleData) {
        final SubtitleLanguage subtitleLanguage = new SubtitleLanguage(subtitleData);

        if (mSubtitleParseTasks.containsKey(subtitleLanguage)) {
            // The subtitle has already been requested and parsing is scheduled/running/completed
            return;
        }

        final SubtitleParseTask subtitleParseTask = new SubtitleParseTask(subtitleFile, subtitleData,
                mSubtitleLoadListenerProxy, mSubtitleDataProvider);
        // The task is executed before it is stored. This relies on callbacks arriving on the same
        // thread, so the completion removal cannot run before the put.
        subtitleParseTask.execute();

        mSubtitleParseTasks.put(subtitleLanguage, subtitleParseTask);
        DLog.logf("Started parsing: %s for %s", subtitleParseTask, subtitleLanguage.toString().toLowerCase());
    }

    /**
     * Calling this before initialize(), or twice, does nothing.
     */
    @Override
    public void destroy() {
        if (!mIsInitialized) {
            return;
        }

        // Pending parses are cancelled before the map is cleared, so no stale results reach the
        // listeners afterwards.
        ATVAndroidAsyncTask.cancelAsyncTasksIfNeeded(mSubtitleParseTasks.values());
        mSubtitleParseTasks.clear();

        // The plugin is null-checked in the constructor, so this branch always runs.
        if (this.mSubtitlePlugin != null) {
            mLanguageDownloadListenerProxy.clear();
            mLanguageSupportedListenerProxy.clear();

        }
        mSubtitleLoadListenerProxy.clear();

        mIsInitialized = false;
    }

    @Override
    public void downloadFinished() {
        Profiler.trigger(PlaybackSubtitleMetrics.END_SUBTITLE_DOWNLOAD_TASK);
    }

    /**
     * Initialize the downloader by registering the listeners with their proxies.
     */
    @Override
    public void initialize() {
        // Registered before the external listener so that the task entry is removed before outside
        // code sees the result.
        mSubtitleLoadListenerProxy.addListener(mSubtitleParseLoadListener);

        this.mLanguageSupportedListenerProxy.addListener(mLanguageSupportedListener);

        // Call back for when subtitle data has been parsed
        mSubtitleLoadListenerProxy.addListener(mSubtitleLoadListener);

        mIsInitialized = true;

    }

    /**
     * Start the download by handing UI-thread listener proxies to the subtitle plugin.
     */
    @Override
    public void startDownload() {
        Profiler.trigger(PlaybackSubtitleMetrics.BEGIN_SUBTITLE_DOWNLOAD_TASK);

        mTimer.reset().start();
        // The listener is added on each call, so calling this more than once could register it
        // twice on the proxy.
        mLanguageDownloadListenerProxy.addListener(mLanguageDownloadListener);
        // Pass the proxies to the plugin which sets them as listeners
        final LanguageSupportedListener languageSupportedListenerProxy =
        mHandlerBasedListenerProxyFactory.createUiProxy(LanguageSupportedListener.class, mLanguageSupportedListenerProxy);
        final LanguageDownloadListener languageDownloadListenerProxy =
        mHandlerBasedListenerProxyFactory.createUiProxy(LanguageDownloadListener.class, mLanguageDownloadListenerProxy);


        // Dispatching is enabled before the proxies are handed to the plugin, so the first events
        // the plugin sends are not held back.
        EventListenerProxy.startDispatchingEvents(new LanguageSupportedListener[]{languageSupportedListenerProxy});
        EventListenerProxy.startDispatchingEvents(new LanguageDownloadListener[]{languageDownloadListenerProxy});

        // Callbacks from the plugin's background actions are delivered on the UI thread through
        // these proxies, which the parse-task map relies on.
        mSubtitlePlugin.setLanguageSupportedListener(languageSupportedListenerProxy);
        mSubtitlePlugin.setLanguageDownloadListener(languageDownloadListenerProxy);
    }

    /**
     * Internal listener that forgets the finished task, so the same language can be parsed again
     * later.
     */
    private final SubtitleLoadListener mSubtitleParseLoadListener =
            new SubtitleLoadListener() {
                @Override
                public void onDataLoadResponded(SubtitleLanguage language, SubtitleCollection subtitles,
                                                Optional<Long> earliestPTS, Optional<Long> latestPTS) {
                    // This runs for every result, including a null collection from a failed parse.
                    mSubtitleParseTasks.remove(language);
                }

            };

    /**
     * Listener that starts parsing a subtitle file once it has been downloaded, as long as this
     * downloader is initialized.
     */
    private final LanguageDownloadListener mLanguageDownloadListener =
            new LanguageDownloadListener() {
                @Override
                public void onLanguageDownload(final Subtitle subtitle, final long downloadTimeMillis, final File subtitleFile) {
                    if (!mIsInitialized) {
                        return;
                    }
                    DLog.logf("%s ready to parse (took %s to download)", subtitle, downloadTimeMillis);
                    startSubtitleParseTask(subtitleFile, subtitle);
                }
            };

    /**
     * AsyncTask that takes a downloaded subtitle file from the file system and parses it in order
     * to store the parsed object that contains all the subtitle content in memory
     */
    private static class SubtitleParseTask extends ATVAndroidAsyncTask<Void, Void, SubtitleCollection> {

        private final File mFile;
        private final Subtitle mSubtitleData;
        private final SubtitleLoadListener mSubtitleLoadListener;
        private final SubtitleLoader mSubtitleLoader;

        SubtitleParseTask(final File subtitleFile, final Subtitle subtitleData, final SubtitleLoadListener subtitleLoadListener,
                          final SubtitleDataProvider subtitleDataProvider) {
            this(subtitleFile, subtitleData, subtitleLoadListener, new SubtitleLoader(subtitleDataProvider));
        }

        SubtitleParseTask(final File subtitleFile, final Subtitle subtitleData, final SubtitleLoadListener subtitleLoadListener,
                          final SubtitleLoader subtitleLoader) {
            mFile = Preconditions.checkNotNull(subtitleFile, "subtitleFile");
            mSubtitleData = Preconditions.checkNotNull(subtitleData, "subtitleData");
            mSubtitleLoadListener = Preconditions.checkNotNull(subtitleLoadListener, "SubtitleLoadListener cannot be null");
            mSubtitleLoader = Preconditions.checkNotNull(subtitleLoader, "subtitleLoader");
        }

        @Override
        protected SubtitleCollection doInBackground(final Void... voids) {
            return mSubtitleLoader.loadFromFile(mFile, mSubtitleData);
        }

        @Override
        public void onPostExecute(final SubtitleCollection subtitles) {
            final SubtitleLanguage language = new SubtitleLanguage(mSubtitleData);
            // The language key is rebuilt from the subtitle data; it matches the map key because
            // both come from the same Subtitle.
            mSubtitleLoadListener.onDataLoadResponded(language, subtitles, Optional.<Long>absent(), Optional.<Long>absent());
        }
    }
}
