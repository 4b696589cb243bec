/*
 * Runs as a self-rescheduling plugin action that fetches one subtitle per call, either from disk
 * or over the network through the inherited download helpers. Each call takes the storage path and
 * trailer flag from the plugin context, and asks SubtitleConfig for the current and legacy file
 * locations. It then reports the file to the optional LanguageDownloadListener and appends a
 * per-language entry to the shared log builder held by SubtitlePluginResponseHolder.
 * setSubtitleList must be called before call(), and the plugin context must be set, or call()
 * fails.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.download;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.core.Subtitle;
import com.amazon.avod.core.constants.UrlType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginContext;
import com.amazon.avod.media.download.plugin.DownloadData;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.media.download.plugin.PluginLogConstants;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginAction;
import com.amazon.avod.media.download.plugin.action.ContentPluginActionResult;
import com.amazon.avod.media.download.plugin.action.RetriablePluginDownloader;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleTimerMetric;
import com.amazon.avod.playbackclient.subtitle.download.LanguageDownloadListener;
import com.amazon.avod.playbackclient.subtitle.download.SubtitleLanguageLog;
import com.amazon.avod.playbackclient.subtitle.download.SubtitlePluginLog;
import com.amazon.avod.playbackclient.subtitle.download.SubtitlePluginResponseHolder;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleConfig;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.amazon.avod.util.URLUtils;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;

import java.io.File;
import java.util.List;

/**
 * Downloads subtitle files to local storage, one language per invocation. Each call removes the
 * next subtitle from the list and schedules itself as the next action until the list is empty,
 * at which point the plugin response holder is marked as loaded.
 * Files already present on disk (current or legacy location) are not downloaded again.
 */

class SubtitleDownloadAction extends RetriablePluginDownloader {

    /**
     * Size hint of 200 kilobytes, converted to bytes, passed to every download request.
     */
    private static final int ESTIMATED_SUBTITLE_SIZE = (int)DataUnit.KILOBYTES.toBytes(200.0F);
    /**
     * Upper bound on each single subtitle download, used by both download overloads below.
     */
    private static final TimeSpan SUBTITLE_DOWNLOAD_TIMEOUT = TimeSpan.fromMinutes(5);

    private final StorageHelper mStorageHelper;
    private final SubtitleConfig mSubtitleConfig;
    private final NetworkConnectionManager mNetworkConnectionManager;
    private final SubtitlePluginResponseHolder mSubtitlePluginResponseHolder;

    private LanguageDownloadListener mLanguageDownloadListener;
    /**
     * Stored by reference in setSubtitleList and shrunk by call(), so the caller's list loses one
     * entry per non-empty call.
     */
    private List<Subtitle> mSubtitleList;

    /**
     * @param downloader - The {@link DownloadService} to use.
     * @param subtitlePluginResponseHolder - for notifying listeners when all files are downloaded
     */
    SubtitleDownloadAction(final DownloadService downloader, final StorageHelper storageHelper,
                           final SubtitleConfig subtitleConfig, final NetworkConnectionManager networkConnectionManager,
                           final SubtitlePluginResponseHolder subtitlePluginResponseHolder) {
        super(downloader);
        mStorageHelper = Preconditions.checkNotNull(storageHelper, "storageHelper");
        mSubtitleConfig = Preconditions.checkNotNull(subtitleConfig, "subtitleConfig");
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mSubtitlePluginResponseHolder = Preconditions.checkNotNull(subtitlePluginResponseHolder, "subtitlePluginResponseHolder");
    }

    /**
     * @param subtitlePluginResponseHolder - for notifying listeners when all files are downloaded
     */
    SubtitleDownloadAction(final DownloadService downloadService,
                           final SubtitlePluginResponseHolder subtitlePluginResponseHolder) {
        this(downloadService, StorageHelper.getInstance(), SubtitleConfig.getInstance(),
                NetworkConnectionManager.getInstance(), subtitlePluginResponseHolder);
    }

    /**
     * The listener is optional; while it is null, downloads and disk hits still complete but
     * nobody is notified.
     */
    private void notifyDownloadedListener(final Subtitle subtitle, final long downloadTime, final File subtitleFile) {
        if (mLanguageDownloadListener != null) {
            mLanguageDownloadListener.onLanguageDownload(subtitle, downloadTime, subtitleFile);
        }
    }

    /**
     * Records the time taken from DownloadData, not the stopwatch in call(), so it excludes the
     * file-existence and URL checks.
     */
    private void reportPlayersDownloadTime(final long downloadTimeInMillis) {
        Profiler.reportTimerMetric(new SimpleTimerMetric("Subtitles-Download-PlayerTime",
                -1L,
                downloadTimeInMillis));
    }

    @Override
    public ContentPluginActionResult call() {
        final ContentFetcherPluginContext context = getPluginContext();
        // Throws IllegalStateException when no context was attached, before the list is touched.
        Preconditions.checkState(context != null, "Must initialize the plugin context");

        // Terminal case: for a list of three subtitles, the first three calls each consume one
        // entry and the fourth call reaches here, clears the chain and marks the holder LOADED.
        if (mSubtitleList.isEmpty()) {
            setNextAction((ContentFetcherPluginAction) null);
            mSubtitlePluginResponseHolder.transitionToStatus(PluginLoadStatus.Status.LOADED);
            return createSuccessfulResult("All subtitle languages downloaded");
        }

        // Set before any early return, so every call on a non-empty list, success or failure,
        // leaves this action next; only the empty-list branch above clears it.
        setNextAction(this);

        final SubtitlePluginLog.Builder logBuilder = mSubtitlePluginResponseHolder.getSubtitleLogBuilder();
        final Stopwatch stopwatch = Stopwatch.createStarted(Tickers.androidTicker());

        // Removed up front, so a language that fails below is dropped from the list and is not
        // tried again by later calls.
        final Subtitle subtitle = mSubtitleList.remove(0);
        final String languageCode = subtitle.getLanguageCode();
        final SubtitleLanguage subtitleLanguage = new SubtitleLanguage(subtitle);
        // Trailer and main content get separate file names through the UrlType passed to
        // SubtitleConfig.
        final UrlType urlType = context.isTrailer() ? UrlType.TRAILER : UrlType.CONTENT;
        final SubtitleLanguageLog.SubtitleLanguageLogBuilder subtitleLangLogBuilder = SubtitleLanguageLog.newBuilder(subtitleLanguage);

        // All subtitle files for the title live in a "subtitles" directory under the context's
        // storage path.
        final File pathToFile = new File(context.getStoragePath(), "subtitles");
        final File subtitleFile = mSubtitleConfig.getSubtitleFileForTitle(pathToFile, subtitleLanguage, urlType);
        final boolean newSubtitleFileExists = subtitleFile.exists();
        final File legacySubtitleFile =  mSubtitleConfig.getLegacySubtitleFile(pathToFile, subtitleLanguage, urlType);

        // The network is used only when neither the current nor the legacy file exists; a file in
        // either location counts as already downloaded.
        if (!newSubtitleFileExists && !legacySubtitleFile.exists()) {
            // Can't download subtitle if the network connection isn't available, so we must exit out of the download action at this point
            if (!mNetworkConnectionManager.hasDataConnection()) {
                DLog.warnf("%s file for language %s does not exist and we do not have a data connection to download it",
                        subtitle.isForcedNarrative() ? "Narrative" : "Subtitle", languageCode);
                logBuilder.withIndividualSubtitleLanguageLog(subtitleLangLogBuilder
                        .withSubtitleFileDownloadError(PluginLogConstants.DownloadError.NO_DATA_CONNECTION)
                        .withSubtitleFileSource(PluginLoadStatus.Source.NETWORK)
                        .build());
                return createFailedResult(String.format("No data connection, cannot download subtitle"));
            }

            // Encoding happens before the download, and any exception it throws ends this language
            // with a failed result rather than propagating.
            final String subtitleUrl;
            try {
                subtitleUrl = URLUtils.createEncodedURL(subtitle.getURL());
            } catch(Exception exception) {
                DLog.exceptionf(exception, "DWNLD_SDK Failed to download subtitles due to invalid URL: %s", subtitle);
                logBuilder.withIndividualSubtitleLanguageLog(subtitleLangLogBuilder
                        .withSubtitleFileDownloadException(exception)
                        .withSubtitleFileSource(PluginLoadStatus.Source.NETWORK)
                        .build());
                return createFailedResult(String.format("Failed to download subtitles due to invalid URL: %s", subtitle));
            }
            DLog.logf("DWNLD_SDK SubtitleDownloadAction downloading subtitle: %s", languageCode);
            final DownloadData<File> subtitleFileData;
            // With retriable downloads enabled, the overload without a priority tier is used;
            // otherwise the request is tagged AUXILIARY_REQUIRED.
            if (mSubtitleConfig.isRetriableSubtitleDownloadsEnabled()) {
                subtitleFileData = downloadFileDataFromURL(subtitleFile, subtitleUrl, SUBTITLE_DOWNLOAD_TIMEOUT, ESTIMATED_SUBTITLE_SIZE);
            } else {
                subtitleFileData = downloadFileDataFromURL(subtitleFile, subtitleUrl, SUBTITLE_DOWNLOAD_TIMEOUT, ESTIMATED_SUBTITLE_SIZE, PriorityTier.AUXILIARY_REQUIRED);
            }
            final File downloadedFile = subtitleFileData.getDownloadData();
            reportPlayersDownloadTime(subtitleFileData.getDownloadTime());

            // A null file in the DownloadData marks a failed download; the listener is not told
            // and the log records NULL_FILE.
            if (downloadedFile == null) {
                DLog.warnf("DWNLD_SDK Subtitle file failed to download for language %s", languageCode);
                logBuilder.withIndividualSubtitleLanguageLog(subtitleLangLogBuilder
                        .withSubtitleFileDownloadError(PluginLogConstants.DownloadError.NULL_FILE)
                        .withSubtitleFileSource(PluginLoadStatus.Source.NETWORK)
                        .build());
                return createFailedResult(String.format(
                        "Subtitle file failed to download for subtitle: %s", subtitle));
            }
            // Measures the whole call for this language, from before the existence checks to the
            // end of the download, which is what the listener and log receive.
            final TimeSpan downloadTime = new TimeSpan(stopwatch.stop());
            notifyDownloadedListener(subtitle, downloadTime.getTotalMilliseconds(), downloadedFile);

            logBuilder.withIndividualSubtitleLanguageLog(subtitleLangLogBuilder
                    .withSubtitleFileSize(subtitleFile.length())
                    .withSubtitleFileDownloadTime(downloadTime.getTotalMilliseconds())
                    .withSubtitleFileSource(PluginLoadStatus.Source.NETWORK)
                    .build());
            return createSuccessfulResult(String.format("Subtitle file %s downloaded", subtitle));
        } else {
            // The current location wins when both files exist; the legacy file is only used when
            // the current one is missing.
            final File existingFile = newSubtitleFileExists ? subtitleFile : legacySubtitleFile;
            DLog.logf("Subtitle file %s already exists, skipping download", languageCode);
            // Zero download time marks a disk hit for the listener.
            notifyDownloadedListener(subtitle, 0, existingFile);

            logBuilder.withIndividualSubtitleLanguageLog(subtitleLangLogBuilder
                    .withSubtitleFileSource(PluginLoadStatus.Source.DISK)
                    .withSubtitleFileSize(existingFile.length())
                    .build());
            return createSuccessfulResult(String.format(
                    "Subtitle file %s already exists, skipping download", subtitle));
        }
    }

    /**
     * Passing null turns notification off.
     */
    public void setLanguageDownloadListener(final LanguageDownloadListener languageDownloadListener) {
        mLanguageDownloadListener = languageDownloadListener;
    }

    /**
     * The list is kept as given, not copied, and must support remove(0), since call() consumes it
     * from the front.
     */
    public void setSubtitleList(final List<Subtitle> subtitleList) {
        mSubtitleList = Preconditions.checkNotNull(subtitleList, "subtitleList");
    }
}
