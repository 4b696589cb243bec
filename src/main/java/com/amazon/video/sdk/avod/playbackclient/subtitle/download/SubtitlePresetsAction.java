/*
 * Fetches a customer's subtitle presets from the player resources cache, starts saving them to
 * disk on a background thread and logs timing and outcome in the shared response holder. Once the
 * context check passes, call queues the URL action as the next step before any other check. The
 * chain therefore continues whether presets were found or missing, or the device is offline.
 * Failures go through getFailureResult, which stops the stopwatch, records any PRS error message
 * and returns a failed result.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.download;

import com.amazon.atvplaybackresource.PRSException;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginContext;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginActionBase;
import com.amazon.avod.media.download.plugin.action.ContentPluginActionResult;
import com.amazon.avod.media.downloadservice.DownloadService;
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
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePresets;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * ContentFetcher plugin action responsible for retrieving a customer's subtitle presets using the PRS APIs. The presets are serialized to disk using
 * {@link PresetSerializer}.
 */
class SubtitlePresetsAction extends ContentFetcherPluginActionBase {
    private final SubtitleUrlAction mUrlAction;
    private final NetworkConnectionManager mNetworkConnectionManager;
    private final PresetSerializer mPresetSerializer;
    private final SubtitlePluginResponseHolder mSubtitlePluginResponseHolder;
    private final PlayerResourcesCache mPlayerResourcesCache;

    /**
     * Production wiring: the URL action shares this response holder, and the connection manager
     * and cache come from their getInstance accessors.
     */
    SubtitlePresetsAction(final DownloadService downloadService,
                          final SubtitlePluginResponseHolder bitrateResponseHolder) {
        this(new SubtitleUrlAction(downloadService, bitrateResponseHolder), NetworkConnectionManager.getInstance(),
                new PresetSerializer(), bitrateResponseHolder, PlayerResourcesCache.getInstance());
    }

    SubtitlePresetsAction(final SubtitleUrlAction subtitleUrlAction,
                          final NetworkConnectionManager networkConnectionManager,
                          final PresetSerializer presetSerializer,
                          final SubtitlePluginResponseHolder subtitleResponseHolder,
                          final PlayerResourcesCache playerResourcesCache) {
        mUrlAction = Preconditions.checkNotNull(subtitleUrlAction, "subtitleUrlAction");
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mPresetSerializer = Preconditions.checkNotNull(presetSerializer, "presetSerializer");
        mSubtitlePluginResponseHolder = Preconditions.checkNotNull(subtitleResponseHolder, "subtitleResponseHolder");
        mPlayerResourcesCache = Preconditions.checkNotNull(playerResourcesCache, "playerResourcesCache");
    }

    /**
     * Marks the plugin as loading and starts timing on the Android ticker before any check, so the
     * elapsed time covers the offline check, the cache lookup and the conversion.
     */
    @Override
    public ContentPluginActionResult call() throws Exception {
        final ContentFetcherPluginContext pluginContext = getPluginContext();
        Preconditions.checkState(pluginContext != null, "Must initialize the plugin context");

        mSubtitlePluginResponseHolder.transitionToStatus(PluginLoadStatus.Status.LOADING);
        final Stopwatch stopwatch = Stopwatch.createStarted(Tickers.androidTicker());
        final SubtitlePluginLog.Builder subtitleLogBuilder = mSubtitlePluginResponseHolder.getSubtitleLogBuilder();
        subtitleLogBuilder.withAsin(pluginContext.getTitleId());

        // The next action is set here, ahead of every return, so a failed preset fetch does not
        // stop the URL step.
        mUrlAction.init(pluginContext);
        setNextAction(mUrlAction);

        // The offline path passes null resources, so no PRS error is recorded for this failure.
        if (!mNetworkConnectionManager.hasDataConnection()) {
            final String errorMessage = "Subtitle presets could not download because device is offline";
            return getFailureResult(errorMessage, subtitleLogBuilder, stopwatch, null);
        }

        // orNull turns an absent cache result into null, which falls to the failure branch below.
        final PlaybackResources playbackResources = mPlayerResourcesCache.getResources(
                new PlayerResourcesCacheRequest(getPluginContext().getVideoSpecification(),
                        getPluginContext().getConsumptionType(), getPluginContext().getSessionContext())).orNull();
        // Bumped on every call that gets past the offline check, whatever the lookup returned.
        Profiler.incrementCounter("PRSRequest:SubtitlePresetsAction");

        // Success needs resources that are present, free of error and carrying presets. Any other
        // combination goes to the else branch with the resources attached, so a PRS error message
        // can be logged.
        if (playbackResources != null && !playbackResources.hasError()
                && playbackResources.getSubtitlePresets().isPresent()) {
            final SubtitlePresets subtitlePresets = SubtitlePresets.convertGetPresetsOutput(
                    playbackResources.getSubtitlePresets().get());
            // Conversion can still yield null; that failure is logged without any PRS error.
            if (subtitlePresets == null) {
                final String errorMessage = "Failed retrieving the customers subtitle presets, No Subtitle " +
                        "Presets in" + "PRS Response";
                return getFailureResult(errorMessage, subtitleLogBuilder, stopwatch, null);
            }

            // Saving is only started here. The NETWORK timing and the success result are recorded
            // without waiting for the write.
            savePresetsToDisk(subtitlePresets);
            subtitleLogBuilder.withPresetActionStatus(PluginLoadStatus.Source.NETWORK,
                    stopwatch.stop().elapsed(TimeUnit.MILLISECONDS));
            DLog.logf("DWNLD_SDK SubtitlePresetsAction Retrieved the customers subtitle presets");
            return createSuccessfulResult("Retrieved the customers subtitle presets");
        } else {
            final String errorMessage = "Failed retrieving the customers subtitle presets, PRS unreachable or No " +
                    "Subtitle Presets in PRS Response.";
            return getFailureResult(errorMessage, subtitleLogBuilder, stopwatch, playbackResources);
        }
    }

    /**
     * Stops the stopwatch, so callers must not stop it first, because Guava's Stopwatch throws if
     * it is stopped twice. Failure timing is tagged with Source.DISK.
     */
    private ContentPluginActionResult getFailureResult(final String errorMessage,
                                                       final SubtitlePluginLog.Builder subtitleLogBuilder,
                                                       final Stopwatch stopwatch,
                                                       final PlaybackResources playbackResources) {
        // A PRS error is logged only when resources exist, carry an error, and that error has a
        // message.
        final PRSException result = (playbackResources != null) ? playbackResources.getError().orNull() : null;
        if (result != null && result.message.isPresent()) {
            subtitleLogBuilder.withPresetActionPRSError(result);
        }
        subtitleLogBuilder.withPresetActionStatus(PluginLoadStatus.Source.DISK,
                stopwatch.stop().elapsed(TimeUnit.MILLISECONDS));
        DLog.errorf("DWNLD_SDK %s", errorMessage);
        return createFailedResult(errorMessage);
    }

    /**
     * Builds a one-thread executor for each save, hands it the write and shuts it down in finally.
     * Shutdown lets the queued write finish but accepts no further tasks, and this method returns
     * without waiting.
     */
    private void savePresetsToDisk(final SubtitlePresets subtitlePresets) {
        final ExecutorService executorService = ExecutorBuilder.newBuilderFor(this, "SerializeToDisk")
                .withFixedThreadPoolSize(1).build();
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Save presets asynchronously outside of the ContentFetcher through direct call to PresetSerializer
                    if (!mPresetSerializer.savePresetsToDisk(subtitlePresets)) {
                        DLog.warnf("DWNLD_SDK Unable to save subtitle presets to disk");
                    } else {
                        DLog.logf("DWNLD_SDK Finished saving customer's subtitle presets");
                    }
                }
            });
        } finally {
            executorService.shutdown();
        }
    }

    /**
     * Forwarded to the URL action; this class keeps no listener of its own.
     */
    public void setLanguageDownloadListener(final LanguageDownloadListener languageDownloadListener) {
        mUrlAction.setLanguageDownloadListener(languageDownloadListener);
    }

    /**
     * Forwarded to the URL action as well; nothing is stored here.
     */
    public void setLanguageSupportedListener(final LanguageSupportedListener languageSupportedListener) {
        mUrlAction.setLanguageSupportedListener(languageSupportedListener);
    }
}
