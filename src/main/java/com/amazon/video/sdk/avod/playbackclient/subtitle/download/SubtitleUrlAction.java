/*
 * Finds the subtitle list for a video as one step of a content-fetcher plugin, then makes the
 * language action its next step. When offline, it reads the list saved on disk. When online, it
 * asks the player resources cache and joins subtitles with forced narratives. It then saves that
 * list to disk in the background, or falls back to the disk copy and records a download error when
 * nothing came back. Each of the three paths ends in updateSubtitles, so the language action is
 * always set as the next action. SubtitleSerializer reads and writes the saved list as a JSON
 * array, in one file per content type.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.download;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.core.AVODRemoteException;
import com.amazon.avod.core.Subtitle;
import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginContext;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginAction;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginActionBase;
import com.amazon.avod.media.download.plugin.action.ContentPluginActionResult;
import com.amazon.avod.media.download.plugin.reporting.PluginErrorType;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.service.cache.PlayerResourcesCache;
import com.amazon.avod.media.service.cache.PlayerResourcesCacheRequest;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playbackclient.subtitle.download.LanguageDownloadListener;
import com.amazon.avod.playbackclient.subtitle.download.LanguageSupportedListener;
import com.amazon.avod.playbackclient.subtitle.download.SubtitlePluginLog;
import com.amazon.avod.playbackclient.subtitle.download.SubtitlePluginResponseHolder;
import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableList;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Gets the subtitle urls for the video
 */
class SubtitleUrlAction extends ContentFetcherPluginActionBase {
    /**
     * The step run after this one; it is re-initialized with the context and the new list on every
     * call.
     */
    private final SubtitleLanguageAction mLanguageAction;
    private final NetworkConnectionManager mDataConnection;
    private final SubtitleSerializer mSubtitleSerializer;
    /**
     * Holds the log builder, the load source and the error state. The short constructor gives the
     * same holder to the language action, so both report into one place.
     */
    private final SubtitlePluginResponseHolder mSubtitlePluginResponseHolder;
    private final PlayerResourcesCache mPlayerResourcesCache;

    /**
     * Wires in the shared singletons for the connection manager and the resources cache.
     */
    SubtitleUrlAction(final DownloadService downloadService,
                      final SubtitlePluginResponseHolder subtitlePluginResponseHolder) {
        this(new SubtitleLanguageAction(downloadService, subtitlePluginResponseHolder),
                NetworkConnectionManager.getInstance(), new SubtitleSerializer(),
                subtitlePluginResponseHolder, PlayerResourcesCache.getInstance());
    }

    /* package-private */ SubtitleUrlAction(final SubtitleLanguageAction languageAction,
            final NetworkConnectionManager dataConnection,
            final SubtitleSerializer subtitleSerializer,
            final SubtitlePluginResponseHolder subtitlePluginResponseHolder,
            final PlayerResourcesCache playerResourcesCache) {
        mLanguageAction = Preconditions.checkNotNull(languageAction, "languageAction");
        mDataConnection = Preconditions.checkNotNull(dataConnection, "connectionManager");
        mSubtitleSerializer = Preconditions.checkNotNull(subtitleSerializer, "subtitleSerializer");
        mSubtitlePluginResponseHolder =
            Preconditions.checkNotNull(subtitlePluginResponseHolder, "subtitleResponseHolder");
        mPlayerResourcesCache =
                Preconditions.checkNotNull(playerResourcesCache, "playerResourcesCache");
    }

    @Override
    public ContentPluginActionResult call() throws AVODRemoteException {
        // The log builder and stopwatch cover the whole call; timing and source are logged at the
        // end on every branch.
        final SubtitlePluginLog.Builder logBuilder = mSubtitlePluginResponseHolder.getSubtitleLogBuilder();
        final Stopwatch stopwatch = Stopwatch.createStarted(Tickers.androidTicker());
        final PluginLoadStatus.Source source;
        final ContentPluginActionResult actionResult;
        final ContentFetcherPluginContext context = getPluginContext();
        // getPluginContext must be set before call runs; otherwise an IllegalStateException is
        // thrown.
        Preconditions.checkState(context != null, "Must initialize the plugin context");
        // Clears any next action left from an earlier run; each branch below sets it again through
        // updateSubtitles.
        setNextAction((ContentFetcherPluginAction) null);
        // With no connection the network is skipped. The result is a success even when the disk
        // file is missing and the list is empty.
        if (!mDataConnection.hasDataConnection()) {
            DLog.logf("Device is offline, using offline subtitles");
            source = PluginLoadStatus.Source.DISK;
            getOfflineSubtitles(context);
            actionResult = createSuccessfulResult("Device is offline, using offline subtitles");
        } else {
            // Absent when the cache returns no playback resources for the request.
            Optional<ImmutableList<Subtitle>> subtitles = getSubtitles(context);
            ImmutableList<Subtitle> subtitleList = subtitles.orNull();
            if (subtitleList != null) {
                source = PluginLoadStatus.Source.NETWORK;
                mSubtitlePluginResponseHolder.setPluginSource(PluginLoadStatus.Source.NETWORK);
                // The language action is fed first. The disk save that follows runs on its own
                // thread and does not delay the result.
                updateSubtitles(subtitleList);
                saveSubtitlesToDisk(context, subtitleList);
                actionResult = createSuccessfulResult("Subtitles successfully downloaded");
            } else {
                // On failure the disk copy from an earlier successful save is still used, but the
                // holder moves to a DOWNLOAD error and the result is failed.
                DLog.errorf("No urls in PRS response or PRS unreachable");
                source = PluginLoadStatus.Source.DISK;
                getOfflineSubtitles(context);
                logBuilder.withUrlActionError("NoUrls", "No urls in PRS response or PRS unreachable");
                mSubtitlePluginResponseHolder
                    .transitionToError(PluginErrorType.DOWNLOAD);
                actionResult =
                    createFailedResult("Subtitles could not download because: No urls in PRS response or PRS unreachable");
            }
        }

        // Records which source supplied the list and the elapsed time, for example DISK and 120
        // ms.
        logBuilder.withUrlActionStatus(source,
                stopwatch.stop().elapsed(TimeUnit.MILLISECONDS));
        return actionResult;
    }

    /**
     * Listeners live on the language action, which is the step that reports languages and
     * downloads.
     */
    public void setLanguageDownloadListener(final LanguageDownloadListener languageDownloadListener) {
        mLanguageAction.setLanguageDownloadListener(languageDownloadListener);
    }

    public void setLanguageSupportedListener(final LanguageSupportedListener languageSupportedListener) {
        mLanguageAction.setLanguageSupportedListener(languageSupportedListener);
    }

    /**
     * Marks the source as DISK before reading. An empty list from the serializer is still passed
     * on, so the language action can get zero subtitles.
     */
    private void getOfflineSubtitles(final ContentFetcherPluginContext context) {
        mSubtitlePluginResponseHolder
            .setPluginSource(PluginLoadStatus.Source.DISK);
        ImmutableList<Subtitle> allLanguages = mSubtitleSerializer.readSubtitlesFromDisk(context);
        updateSubtitles(allLanguages);
    }

    /**
     * Builds the cache request from the video specification, consumption type and session context.
     * The counter is bumped before the result is checked, so failed lookups are counted too.
     */
    private Optional<ImmutableList<Subtitle>> getSubtitles(final ContentFetcherPluginContext context) {
        final VideoSpecification videoSpecification = context.getVideoSpecification();
        final Map<String, String> sessionContext = context.getSessionContext();
        final PlayerResourcesCacheRequest request =
            new PlayerResourcesCacheRequest(videoSpecification, context.getConsumptionType(),
                sessionContext);
        final PlaybackResources playbackResources = mPlayerResourcesCache.getResources(request)
                .orNull();
        Profiler.incrementCounter("PRSRequest:SubtitleUrlAction");
        if (playbackResources == null) {
            return Optional.absent();
        }
        // Subtitles come first, then forced narratives, in one list; no duplicates are removed.
        return Optional.of(ImmutableList.<Subtitle>builder()
                .addAll(playbackResources.getSubtitles())
                .addAll(playbackResources.getForcedNarratives()).build());
    }

    /**
     * Saves subtitle presets to disk
     * @param context Provides storage and plugin properties
     * @param subtitles List of subtitles to save
     */
    private void saveSubtitlesToDisk(final ContentFetcherPluginContext context,
            final ImmutableList<Subtitle> subtitles) {
        // Each save makes its own one-thread executor. shutdown in the finally block lets the
        // queued write finish but accepts nothing more, so the thread ends after the write.
        // Failures are only logged, and the caller never waits.
        final ExecutorService executorService =
                ExecutorBuilder.newBuilderFor(this, "SerializeToDisk")
                        .withFixedThreadPoolSize(1)
                        .build();
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (!mSubtitleSerializer.saveSubtitlesToDisk(context, subtitles)) {
                        DLog.warnf("Unable to save subtitle language and urls to disk");
                    } else {
                        DLog.devf("Finished saving subtitle language and urls");
                    }
                }
            });
        } finally {
            executorService.shutdown();
        }
    }

    /**
     * The order matters: the language action gets the context, then the list, and only then
     * becomes the next action.
     */
    private void updateSubtitles(final ImmutableList<Subtitle> subtitleImmutableList) {
        mLanguageAction.init(getPluginContext());
        mLanguageAction.initSubtitles(subtitleImmutableList);
        setNextAction(mLanguageAction);
    }

    static class SubtitleSerializer {
        private final StorageHelper mStorageHelper;
        private final ObjectMapper mObjectMapper;

        SubtitleSerializer() {
            this(StorageHelper.getInstance(), JacksonCache.OBJECT_MAPPER);
        }

        /* package-private */ SubtitleSerializer(final StorageHelper storageHelper,
                final ObjectMapper objectMapper) {
            mStorageHelper = Preconditions.checkNotNull(storageHelper, "storageHelper");
            mObjectMapper = Preconditions.checkNotNull(objectMapper, "objectMapper");
            
        }

        /**
         * For storage path P and content type constant N, the file is
         * P/subtitles/subtitles.json_N, so each content type keeps its own saved list.
         */
        private static File getSubtitleFile(final ContentFetcherPluginContext context) {
            final ContentType contentType = context.getVideoSpecification().getContentType();
            final File subDir = new File(context.getStoragePath(), "subtitles");
            final String subtitleFileName = "subtitles.json" + "_" + contentType.name();
            return new File(subDir, subtitleFileName);
        }

        /**
         * Read a list of subtitles from disk
         * @param context Provides storage and video context
         * @return List of subtitles on disk
         */
        public ImmutableList<Subtitle> readSubtitlesFromDisk(final ContentFetcherPluginContext context) {
            // Never returns null: a missing file gives an empty list, and a read or parse
            // IOException is logged and also gives an empty list.
            Preconditions.checkNotNull(context, "context");
            final File presetFile = getSubtitleFile(context);

            if (!presetFile.exists()) {
                DLog.logf("No subtitle urls or languages exist on disk, returning empty subtitles");
                return ImmutableList.of();
            }

            try {
                // The file holds a JSON array of Subtitle, matching what saveSubtitlesToDisk
                // writes.
                return ImmutableList.copyOf(mObjectMapper.readValue(presetFile, Subtitle[].class));
            } catch (IOException ie) {
                DLog.exceptionf(ie, "IO error trying to read subtitle languages from disk");
            }
            return ImmutableList.of();
        }

        /**
         * Saves the list of subtitles to disk
         * @param context Provides storage and video context
         * @param subtitles List of subtitles to save
         * @return true if save successfully, false otherwise
         */
        public boolean saveSubtitlesToDisk(final ContentFetcherPluginContext context,
                final ImmutableList<Subtitle> subtitles) {
            // Both arguments must be non-null; an IOException is turned into false instead of
            // being thrown.
            Preconditions.checkNotNull(context, "context");
            Preconditions.checkNotNull(subtitles, "subtitles");

            try {
                final File subtitleFile = getSubtitleFile(context);
                // Creates the subtitles directory on the first save, when it does not exist yet.
                Files.createParentDirs(subtitleFile);
                DLog.logf("Saving subtitle language/url file to disk");
                // Overwrites the whole file with the current list, so the last successful network
                // result is what the offline paths read.
                mObjectMapper.writeValue(subtitleFile, subtitles);
                return true;
            } catch (IOException ie) {
                DLog.exceptionf(ie, "IO error trying to persist subtitle presets");
                return false;
            }
        }
    }
}
