/*
 * Sets up trickplay images for one playback. prepareForPlayback posts work to the main thread that
 * builds a plugin context, the trickplay plugin and an event dispatch on the player, and decides
 * from config and network type whether images may be downloaded. When the dispatch reports
 * playback start, a controller and a seek-thumb handler are created, and if downloading is allowed
 * a plugin executor fetches the trickplay index, which is then registered with the controller on
 * the main thread. requestTrickplay turns scrub timecodes into thumb positions on the controller
 * context. initialize should come before playback starts, because its listener is handed to the
 * controller then.
 */
package com.amazon.video.sdk.avod.playbackclient.activity.feature;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.connectivity.NetworkType;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.image.TrickplayImage;
import com.amazon.avod.content.image.TrickplayIndex;
import com.amazon.avod.content.image.TrickplayManifest;
import com.amazon.avod.content.smoothstream.ImageDownloader;
import com.amazon.avod.core.constants.UrlType;
import com.amazon.avod.media.MediaSystem;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.download.plugin.ContentFetcherPlugin;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginContext;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginExecutor;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginExecutorFactory;
import com.amazon.avod.media.download.plugin.ContentFetcherPluginExecutorListener;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPresentation;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.avod.playbackclient.listeners.BasePlaybackStateEventListener;
import com.amazon.avod.playbackclient.reporting.MetricEventReporter;
import com.amazon.avod.playbackclient.trickplay.TrickplayConfig;
import com.amazon.avod.playbackclient.trickplay.download.TrickplayLoadingResponse;
import com.amazon.avod.playbackclient.trickplay.internal.TrickplayEventDataBuilder;
import com.amazon.avod.playbackclient.trickplay.internal.TrickplayEventReporter;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.avod.playbackclient.control.PlaybackEventDispatch;
import com.amazon.video.sdk.avod.playbackclient.control.PlaybackEventDispatchFactory;
import com.amazon.video.sdk.avod.playbackclient.control.states.PlaybackControllerContext;
import com.amazon.video.sdk.avod.playbackclient.trickplay.TrickplayController;
import com.amazon.video.sdk.avod.playbackclient.trickplay.TrickplayImageLoader;
import com.amazon.video.sdk.avod.playbackclient.trickplay.download.TrickplayPlugin;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.collect.ImmutableSet;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State is filled in over several stages (prepareForPlayback's posted task, the start callback,
 * the download callback), so most fields stay null until their stage has run.
 */
public class PlaybackTrickplayFeature {
    /**
     * Built in prepareForPlayback and passed both to the plugin's init and to the executor, so
     * both see the same title, persist directory and live manifest.
     */
    private ContentFetcherPluginContext mContentFetcherPluginContent;
    private ContentFetcherPluginExecutor mContentFetcherPluginExecutor;
    private final DownloadService mDownloadService;
    /**
     * Set only by the start listener and cleared by reset; reset uses it to decide whether the
     * controller may need disabling.
     */
    private boolean mHasPlaybackStarted;
    /**
     * Set only by registerForTrickplayDataIfNeeded after every gate passes, and cleared by reset.
     */
    private boolean mIsImageDownloadEnabled;
    /**
     * Holds the index from the last successful download; the posted main-thread task reads this
     * field rather than a captured local.
     */
    private TrickplayIndex mTrickplayIndex;
    private TrickplayPlugin mTrickplayPlugin;
    private VideoPlayer mVideoPlayer;
    private final TrickplayConfig mTrickplayConfig;
    private TrickplayImageLoader.ImageLoaderListener mTrickplayImageLoaderListener;
    /**
     * Atomic because it is read in tasks posted to the main looper and in download callbacks. Once
     * set, nothing in this class clears it.
     */
    private AtomicBoolean mIsFeatureDestroyed = new AtomicBoolean();
    private PlaybackControllerContext mPlaybackControllerContext;
    private PlaybackEventDispatch mPlaybackEventDispatch;
    private TrickplayController mTrickplayController;
    private PlaybackMediaEventReporters mAloysiusReporters;
    /**
     * Measures the time from playback start to download completion, using the Android ticker.
     */
    private final Stopwatch mTrickplayFetchTimer = Stopwatch.createUnstarted(Tickers.androidTicker());
    private MetricEventReporter mQosReporter;
    /**
     * Recreated on each playback start, so a scrub before start sees null and is ignored.
     */
    private TrickplaySeekThumbHandler mSeekThumbHandler;
    private final TrickplayEventReporter mEventReporter;
    private final NetworkConnectionManager mConnectionManager;
    private Context mContext;

    /**
     * Added to the dispatch in prepareForPlayback and removed in reset, so start is only handled
     * between those two calls.
     */
    private final PlaybackStateEventListener mPlaybackStartListener = new BasePlaybackStateEventListener() {

        @Override
        public void onStart(final PlaybackEventContext videoEventContext) {
            mHasPlaybackStarted = true;
            onPlaybackStarting();
        }
    };

    public PlaybackTrickplayFeature(Context context) {
        this(context,
                TrickplayConfig.getInstance(),
                NetworkConnectionManager.getInstance(),
                new TrickplayEventReporter(new TrickplayEventDataBuilder()));
    }

    /**
     * Takes its collaborators as parameters so they can be passed in directly. The public
     * constructor uses the shared instances instead. Context is stored without a null check.
     */
    PlaybackTrickplayFeature(Context context,
                             TrickplayConfig trickplayConfig,
                             NetworkConnectionManager connectionManager,
                             TrickplayEventReporter eventReporter) {
        mContext = context;
        mConnectionManager = Preconditions.checkNotNull(connectionManager, "connectionManager");
        mTrickplayConfig = Preconditions.checkNotNull(trickplayConfig, "trickplayConfig");
        mEventReporter = Preconditions.checkNotNull(eventReporter, "eventReporter");
        mDownloadService = MediaSystem.getInstance().getDownloadService();
    }

    /**
     * Returns null when the session is missing or inactive, or has no image downloader. The null
     * is passed into the plugin context as-is.
     */
    private TrickplayManifest getLiveTrickplayManifest(final VideoPresentation videoPresentation) {
        final ContentSession contentSession = videoPresentation.getPlayer().getContentSession();

        if (contentSession != null && contentSession.isActive()) {
            final ImageDownloader imageDownloader =
                    contentSession.getProtocol().getImageDownloader();
            if (imageDownloader != null) {
                return imageDownloader.getTrickplayManifest();
            }
        }
        return null;
    }

    private boolean hasPlaybackStarted() {
        return mHasPlaybackStarted;
    }

    private boolean isImageDownloadEnabled() {
        return mIsImageDownloadEnabled;
    }

   /**
    * Runs from the start callback. The reporters must be bound before the download listener
    * exists, because the unavailable report goes through mEventReporter.
    */
   private void onPlaybackStarting() {
        if (this.mIsFeatureDestroyed.get()) {
            return;
        }

        // mQosReporter was built in prepareForPlayback's task, which also added the listener that
        // leads here, so it is set by now.
        mEventReporter.bindEventReporter(mQosReporter);
        if (mAloysiusReporters != null) {
            mEventReporter.bindAloysiusReporters(mAloysiusReporters);
        }

        mSeekThumbHandler = new TrickplaySeekThumbHandler();

        // The controller is created and enabled even when downloading is off, so scrubbing still
        // works without images.
        mTrickplayController = new TrickplayController(mTrickplayImageLoaderListener,
                mVideoPlayer,
                mPlaybackEventDispatch,
                mSeekThumbHandler);
        mTrickplayController.enable();

        // The timer is reset first so that a second playback after reset does not add to the
        // earlier elapsed time.
        if (isImageDownloadEnabled()) {
            DLog.devf("Starting timer for Trickplay data fetching.");
            mTrickplayFetchTimer.reset();
            mTrickplayFetchTimer.start();
        }

        if (!isImageDownloadEnabled()) {
            return;
        }

        // The executor runs only the single trickplay plugin that prepareForPlayback created and
        // initialised with the same context.
        mContentFetcherPluginExecutor = new ContentFetcherPluginExecutorFactory().newPluginExecutor(
                mContentFetcherPluginContent, ImmutableSet.<ContentFetcherPlugin>of(mTrickplayPlugin));

        // Notified of download plugin events
        mContentFetcherPluginExecutor.addPluginListener(new ContentFetcherPluginExecutorListener() {
            @Override
            public void onDownloadStart(final ContentFetcherPlugin contentFetcherPlugin) {
                DLog.devf("onDownloadStart plugin: %s", contentFetcherPlugin);
            }

            @Override
            public void onDownloadComplete(final ContentFetcherPlugin contentFetcherPlugin, final TimeSpan timeSpan) {
                DLog.errorf("onDownloadComplete plugin: %s timespan: %s ", contentFetcherPlugin, timeSpan);
                // Returns early after destroy, so neither the unavailable report nor the
                // controller registration happens.
                if (mIsFeatureDestroyed.get()) {
                    return;
                }

                // The timer is started when image download was enabled at start, the only case in
                // which this listener is added. The elapsed time goes into the unavailable report.
                TimeSpan totalTime = new TimeSpan(mTrickplayFetchTimer.isRunning() ? mTrickplayFetchTimer.stop() : mTrickplayFetchTimer);
                // The cast holds because the executor was built with only a TrickplayPlugin.
                final TrickplayPlugin trickplayPlugin = (TrickplayPlugin) contentFetcherPlugin;

                final TrickplayLoadingResponse trickplayResult = trickplayPlugin.getResult();

                final Optional<TrickplayIndex> trickplayIndex = trickplayResult.getTrickplayIndex();

                // An absent index means no images; only the report is sent, and the controller
                // stays enabled without images.
                if (!trickplayIndex.isPresent()) {
                    DLog.logf("No trickplay data; images will not be shown");
                    mEventReporter.reportTrickplayUnavailable(trickplayResult, totalTime);
                } else {
                    mTrickplayIndex = trickplayIndex.get();

                    // Ensure that the following is done on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // Checked again on the main thread, because reset may have nulled the
                        // controller between the post and the run.
                        if (mTrickplayController != null) {
                            mTrickplayController.registerForImageUpdates(mTrickplayIndex);
                        }
                    });
                }
            }
        });

        // Listener registration comes before start, so a completion cannot be missed.
        mContentFetcherPluginExecutor.start();
    }

    /**
     * Each failed gate leaves mIsImageDownloadEnabled false, which stops onPlaybackStarting before
     * the executor is built.
     */
    private void registerForTrickplayDataIfNeeded() {

        if (!UrlType.isContent(UrlType.CONTENT)) {
            DLog.logf("Trickplay is not applicable to trailers.");
            return;
        }

        if (!mTrickplayConfig.isTrickplayEnabled()) {
            DLog.logf("Trickplay is disabled for all titles from the server.");
            return;
        }

        // Blocks downloads only when both hold: config forbids WAN use and the current network
        // type is WAN. On any other network type, the WAN setting has no effect.
        if (!mTrickplayConfig.isTrickplayEnabledOverWAN()
                && (mConnectionManager.getNetworkType() == NetworkType.WAN)) {
            DLog.logf("Trickplay is disabled during WAN streaming from the server.");
            return;
        }
        mIsImageDownloadEnabled = true;
    }

    /**
     * Only raises the flag. The controller, executor and listener stay as they are until reset.
     */
    public void destroy() {
        this.mIsFeatureDestroyed.set(true);
    }

    /**
     * The listener is used only when the controller is created at playback start.
     */
    public void initialize(TrickplayImageLoader.ImageLoaderListener listener) {
        this.mTrickplayImageLoaderListener = listener;
    }

    /**
     * All setup is posted to the main looper, so this returns before any field is set. A
     * requestTrickplay made in that gap does nothing, because mVideoPlayer is still null.
     */
    public void prepareForPlayback(VideoPresentation videoPresentation) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.mIsFeatureDestroyed.get()) {
                return;
            }

            mQosReporter =
                    new MetricEventReporter.Factory()
                            .createMetricEventReporter(videoPresentation.getReporter());

            final VideoSpecification videoSpecification = videoPresentation.getSpecification();
            final VideoOptions videoOptions = videoPresentation.getVideoOptions();
            final PlaybackEventReporter playbackEventReporter = videoPresentation.getReporter();
            // Plugin data is kept per title, in a directory under the general files directory
            // named after the title id.
            final File persistDir =
                    new File(StorageHelper.getInstance().getGeneralFileDir(),
                            String.format("streaming-plugins/%s", videoSpecification.getTitleId()));

            mContentFetcherPluginContent = new ContentFetcherPluginContext(videoSpecification,
                    persistDir,
                    playbackEventReporter,
                    ContentFetcherPluginContext.PluginSessionType.PLAYBACK,
                    true,
                    getLiveTrickplayManifest(videoPresentation),
                    videoOptions.getSessionContext(),
                    null);

            // This provides the trickplay plugin.
            final TrickplayPlugin.PluginProvider pluginProvider = new TrickplayPlugin.PluginProvider(mContext, this.mDownloadService);
            // A new plugin is made for each call, replacing any earlier one without clearing it;
            // reset is what clears it.
            mTrickplayPlugin = pluginProvider.get();
            mTrickplayPlugin.init(mContentFetcherPluginContent);

            mVideoPlayer = videoPresentation.getPlayer();
            final PlaybackExperienceController playbackExperienceController = mVideoPlayer.getPlaybackExperienceController();

            // Aloysius reporters may be null, and onPlaybackStarting binds them only when present.
            mAloysiusReporters = (playbackExperienceController == null) ?
                    null :
                    playbackExperienceController.getAloysiusReporter();

            final String mainPlayerId = "Main2";
            mPlaybackControllerContext = new PlaybackControllerContext(mainPlayerId);

            final PlaybackEventDispatchFactory playbackEventDispatchFactory = new PlaybackEventDispatchFactory();
            // The dispatch is attached to this player and context. Context is needed for
            // setThumbPosition in requestTrickplay.
            mPlaybackEventDispatch = playbackEventDispatchFactory.createAndAttachDispatch(mVideoPlayer,
                    mPlaybackControllerContext);
            mPlaybackEventDispatch.initialize();
            // The listener is added after the dispatch is initialised and before the gates run.
            // The gates only set a flag that is read later, at start.
            mPlaybackEventDispatch.addPlaybackStateEventListener(mPlaybackStartListener);
            registerForTrickplayDataIfNeeded();
        });
    }

    /**
     * Does nothing until playback has started, and nothing again after reset, because it needs
     * both the player and the seek handler.
     */
    public void requestTrickplay(final long timecodeMillis) {
        if (this.mIsFeatureDestroyed.get()) {
            return;
        }

        if ((mVideoPlayer != null) && (mSeekThumbHandler != null)) {
            mSeekThumbHandler.updateSeekTimecode(timecodeMillis);
            long playerContextPositionForScrubbing = mSeekThumbHandler.getThumbPositionForScrubbing();
            // Safe to dereference here, because the seek handler exists only after the start
            // listener added in prepareForPlayback has fired, and that call had already set
            // mPlaybackControllerContext.
            mPlaybackControllerContext.setThumbPosition(playerContextPositionForScrubbing);
            mPlaybackControllerContext.notifyProgressChanged();
        }
    }

    /**
     * Leaves the executor, dispatch and seek handler in place. requestTrickplay still stops after
     * reset, because it checks mVideoPlayer.
     */
    public void reset() {
        // The controller exists only once playback has started on a feature that was not
        // destroyed, so disable is guarded by that flag and a null check.
        if (hasPlaybackStarted() && mTrickplayController != null) {
            mTrickplayController.disable();
            mTrickplayController = null;
        }

        // Removing the listener means a later start on this dispatch will not build another
        // controller.
        if (mPlaybackEventDispatch != null) {
            mPlaybackEventDispatch.removePlaybackStateEventListener(mPlaybackStartListener);
        }

        // Both flags are cleared, so the next prepareForPlayback must pass the gates again.
        mHasPlaybackStarted = false;
        mIsImageDownloadEnabled = false;

        if (mTrickplayPlugin != null) {
            mTrickplayPlugin.clear();
        }

        mVideoPlayer = null;
    }

    /**
     * Snaps scrub timecodes to the timecode of the nearest known image, or passes them through
     * unchanged when no index has been supplied.
     */
    public static class TrickplaySeekThumbHandler {
        /**
         * -1 means no scrub has been recorded yet.
         */
        private long mLastSeekTimecode = -1;
        private TrickplayIndex mTrickplayIndex;

        public long getThumbPositionForScrubbing() {
            return mLastSeekTimecode;
        }

        /**
         * Rejects null, so an index once set cannot be cleared through this method.
         */
        public void initialize(final TrickplayIndex trickplayIndex) {
            mTrickplayIndex = Preconditions.checkNotNull(trickplayIndex, "Must supply a way to navigate the trickplay manifest.");
        }

        /**
         * With no index, or when findClosestImage returns null, the raw timecode is kept: for
         * example, 12345 with no index stores 12345. With an index, the stored value is the
         * timecode of the image that findClosestImage returns for 12345.
         */
        public void updateSeekTimecode(final long timecodeMillis) {
            final TrickplayImage trickplayImage = (mTrickplayIndex != null) ?
                    mTrickplayIndex.findClosestImage(timecodeMillis) : null;
            mLastSeekTimecode = (trickplayImage != null) ?
                    trickplayImage.getTimecodeMillis() :
                    timecodeMillis;
        }
    }

}
