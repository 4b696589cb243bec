/*
 * Wraps an ExoPlayer SimpleExoPlayer in the VideoPlayerBase contract for progressive media such as
 * ads, optionally reading through a shared on-disk cache. The Factory builds the player on a
 * dedicated HandlerThread looper with buffer limits from AndroidVideoPlayerV2Config. A caller
 * normally sets rendering settings, calls prepareAsync, then drives playback with start, pause and
 * seekTo, which only flip ExoPlayer's play-when-ready flag or seek. ExoPlayerStateListener turns
 * ExoPlayer state changes into prepared, buffering, seek, start, resume, completion and error
 * events on the shared PlaybackListenerProxy. Zoom, parent layout and video size changes all
 * resize the surface through applyVideoDimensions, and terminatePlayback tears everything down
 * once.
 */
package com.amazon.avod.media.playback.android;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.ads.internal.AndroidVideoPlayerV2Cache;
import com.amazon.avod.media.ads.internal.CacheStatus;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.media.framework.playback.util.ZoomCalculator;
import com.amazon.avod.media.framework.uriproxy.EnhancedURI;
import com.amazon.avod.media.framework.util.UrlUtils;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.VideoPlayerBase;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.PlayerStatistics;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.playback.IllegalPlayerStateException;
import com.amazon.avod.playback.PlaybackBufferEventType;
import com.amazon.avod.playback.PlaybackEventContext;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.subtitles.SubtitlesListener;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.common.base.CharMatcher;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * VideoPlayer implementation. This is a light wrapper around ExoPlayer.
 */
public class AndroidVideoPlayerV2 extends VideoPlayerBase {
    /**
     * Application context, used for the surface view and for the data source factory's user agent.
     */
    private final Context mContext;
    /**
     * Runs on mHandlerThread's looper, so its listener callbacks arrive on that thread rather than
     * on the caller's thread; released in terminatePlayback.
     */
    private final SimpleExoPlayer mPlayer;
    /**
     * Owns the looper that both mPlayer and mHandler use; it is quit during termination.
     */
    private final HandlerThread mHandlerThread;
    private final Handler mHandler;
    private final DeviceConfiguration mDeviceConfiguration;
    private final AndroidVideoSurface mSurface;
    private final ZoomCalculator mZoomCalculator;
    /**
     * Read once at construction; in CREATE mode it decides whether parent layout changes resize
     * the surface.
     */
    private final boolean mIsDynamicVideoSurfaceResizeEnabled;
    private final QOSCommunicationService mQOSCommunicationService;
    private final AndroidVideoPlayerV2Cache mAndroidVideoPlayerV2Cache;
    private final AndroidVideoPlayerV2Config mConfig;
    /**
     * Snapshot of the config flag taken at construction; it gates both the cache-backed data
     * source and the cache status lookup in prepareAsync.
     */
    private final boolean mIsAndroidVideoPlayerV2CacheEnabled;
    private final ExoPlayerStateListener mExoPlayerStateListener;
    private VideoRegion mRegion;
    /**
     * Starts as a 1080p placeholder and is replaced on every video size report;
     * applyVideoDimensions reads its max resolution.
     */
    private VideoConfig mVideoConfig;
    /**
     * Defaults to NATIVE and changes only through the experience controller's setZoomLevel.
     */
    private PlaybackZoomLevel mZoomLevel = PlaybackZoomLevel.NATIVE;

    /**
     * Set only in CREATE mode; kept so the layout listener can later be removed from the same
     * view.
     */
    private ViewGroup mParentViewGroup;
    private LayoutChangeListener mLayoutChangeListener;
    private volatile VideoSpecification mVideoSpecification; // cache for printing meaningful error messages

    /**
     * Set only in terminatePlayback; every control method checks it and returns early once it is
     * true.
     */
    private volatile boolean mIsTerminated;
    /**
     * Becomes true only after mPlayer.prepare returns, so pause, start and seekTo throw
     * IllegalStateException if called before a successful prepareAsync.
     */
    private volatile boolean mIsPrepared;
    /**
     * Computed in prepareAsync and reported later from handleReady through notifyPrepared and
     * onStarted.
     */
    private PlaybackDataSource mInitialDataSource;

    /**
     * Builds an AndroidVideoPlayerV2 instance.
     */
    public static class Factory {
        private final MediaSystemSharedContext mContext;
        private final AndroidVideoPlayerV2Config mConfig;
        private final QOSCommunicationService mQosCommunicationService;
        private final AndroidVideoPlayerV2Cache mAndroidVideoPlayerV2Cache;

        /**
         * Constructor which requires a MediaSystem shared runtime context to be supplied, along with
         * the associated configuration.
         */
        public Factory(final MediaSystemSharedContext context, final AndroidVideoPlayerV2Config config,
                       final QOSCommunicationService qosCommunicationService, final AndroidVideoPlayerV2Cache androidVideoPlayerV2Cache) {
            // The QOS service may be null; the player checks for null before posting error events
            // to it.
            mContext = Preconditions.checkNotNull(context, "context");
            mConfig = Preconditions.checkNotNull(config, "exoplayerVideoConfig");
            mQosCommunicationService = qosCommunicationService;
            mAndroidVideoPlayerV2Cache = Preconditions.checkNotNull(androidVideoPlayerV2Cache, "exoPlayerCache");
        }

        /**
         * Build an instance of AndroidVideoPlayerV2
         */
        public AndroidVideoPlayerV2 create() {
            // Each player gets its own listener proxy, passed to VideoPlayerBase and used by the
            // state listener.
            final PlaybackListenerProxy eventProxy = new PlaybackListenerProxy();

            final HandlerThread handlerThread = new HandlerThread("AndroidVideoPlayerV2");

            // The thread is started first: its looper, which the player runs on, exists only once it runs.
            handlerThread.start();

            // The allocator trims on reset and uses the configured segment size;
            // setBufferDurationsMs takes min buffer, max buffer, buffer before first playback and
            // buffer after rebuffer, so the min buffer value also decides how much must load
            // before playback first starts.
            final SimpleExoPlayer mPlayer = new SimpleExoPlayer.Builder(mContext.getAppContext(),
                    new DefaultRenderersFactory(mContext.getAppContext()))
                    .setTrackSelector(new DefaultTrackSelector())
                    .setLoadControl(new DefaultLoadControl.Builder().setAllocator(
                            new DefaultAllocator(true, mConfig.getPlayerBufferSegmentSizeBytes())).setBufferDurationsMs(
                            mConfig.getPlayerMinBufferMillis(),
                            mConfig.getPlayerMaxBufferMillis(),
                            mConfig.getPlayerMinBufferMillis(),
                            mConfig.getPlayerMinRebufferMillis()).build())
                    .setLooper(handlerThread.getLooper())
                    .build();

            // The Handler shares the player's looper, so terminatePlayback can clear its pending
            // messages before quitting that looper.
            return new AndroidVideoPlayerV2(mContext.getAppContext(), mPlayer, handlerThread,
                    new Handler(handlerThread.getLooper()), eventProxy, mContext.getDeviceConfiguration(),
                    MediaDefaultConfiguration.getInstance(), mQosCommunicationService, mAndroidVideoPlayerV2Cache,
                    mConfig);
        }
    }

    /**
     * Use AndroidVideoPlayerV2.Factory to construct an instance.
     */
    public AndroidVideoPlayerV2(final Context context, final SimpleExoPlayer player,
                                 final HandlerThread handlerThread, final Handler handler,
                                 final PlaybackListenerProxy eventProxy,
                                 final DeviceConfiguration deviceConfiguration,
                                 final MediaDefaultConfiguration mediaDefaultConfiguration,
                                 final QOSCommunicationService qosCommunicationService,
                                 final AndroidVideoPlayerV2Cache androidVideoPlayerV2Cache,
                                 final AndroidVideoPlayerV2Config androidVideoPlayerV2Config) {
        // Must run before anything calls getEventProxy, including the ExoPlayerStateListener
        // constructor below.
        super(eventProxy);

        mContext = Preconditions.checkNotNull(context, "context");
        mPlayer = Preconditions.checkNotNull(player, "player");
        mHandlerThread = Preconditions.checkNotNull(handlerThread, "handlerThread");
        mHandler = Preconditions.checkNotNull(handler, "handler");
        mDeviceConfiguration = Preconditions.checkNotNull(deviceConfiguration, "deviceConfiguration");
        // May be null; onPlayerError checks before use.
        mQOSCommunicationService = qosCommunicationService;
        mAndroidVideoPlayerV2Cache = Preconditions.checkNotNull(androidVideoPlayerV2Cache, "exoPlayerCache");
        mConfig = Preconditions.checkNotNull(androidVideoPlayerV2Config, "androidVideoPlayerV2Config");
        mIsAndroidVideoPlayerV2CacheEnabled = mConfig.isAndroidVideoPlayerV2CacheEnabled();

        // One listener object is registered both for player state events and for video size
        // events.
        mExoPlayerStateListener = new ExoPlayerStateListener();
        mPlayer.addListener(mExoPlayerStateListener);
        mPlayer.addVideoListener(mExoPlayerStateListener);

        mSurface = new AndroidVideoSurface(mContext);
        mZoomCalculator = new ZoomCalculator(mDeviceConfiguration);
        // A null mediaDefaultConfiguration fails here, before any surface work depends on the
        // flag.
        mIsDynamicVideoSurfaceResizeEnabled =
                Preconditions.checkNotNull(mediaDefaultConfiguration, "mediaDefaultConfiguration").isDynamicVideoSurfaceResizeEnabled();

        mRegion = mZoomCalculator.getVideoRegionForScreenSize();

        // The aspect ratio is computed with a double cast; plain int division would truncate it to
        // a whole number.
        final VideoResolution videoResolution = new VideoResolution(VideoResolution.ResolutionBand.HD_1080P.getMinWidth(),
                VideoResolution.ResolutionBand.HD_1080P.getMinHeight(),
                (double) VideoResolution.ResolutionBand.HD_1080P.getMinWidth() / VideoResolution.ResolutionBand.HD_1080P.getMinHeight());

        // Placeholder config with the "unkn" code, so applyVideoDimensions and getVideoConfig have
        // a value before the first onVideoSizeChanged.
        mVideoConfig = new VideoConfig("unkn", videoResolution, videoResolution, null, false, false,
                videoResolution.getAspectRatio());
    }

    /**
     * Passed to mSurface.createAsync in CREATE mode; it binds the player's video output to the
     * created surface and unbinds it when the surface is destroyed.
     */
    protected final AndroidVideoSurface.CreationListener mSurfaceCreationListener = new AndroidVideoSurface.CreationListener() {
        @Override
        public void onCreated(final SurfaceHolder surfaceHolder) {
            mPlayer.setVideoSurface(surfaceHolder.getSurface());
        }

        @Override
        public void onDestroyed(final SurfaceHolder surfaceHolder) {
            // Passing the surface makes ExoPlayer clear it only if it is still the current output,
            // so a newer surface stays in place.
            mPlayer.clearVideoSurface(surfaceHolder.getSurface());
        }
    };

    /**
     * Sizes the surface for the current content and zoom: the content's max resolution goes into
     * ZoomCalculator, which returns the region for mZoomLevel, and that region becomes the surface
     * size. It is called on zoom changes, parent layout size changes and video size reports; the
     * last of these arrive on the player's looper thread.
     */
    private void applyVideoDimensions() {
        // Guards against a null config, since mVideoConfig is not final.
        if(mVideoConfig == null){
            return;
        }
        final VideoResolution contentResolution = mVideoConfig.getMaxVideoResolution();
        final int contentWidth = contentResolution.getWidth();
        final int contentHeight = contentResolution.getHeight();
        DLog.logf("AndroidVideoPlayerV2 content width=%d height=%d", contentWidth, contentHeight);

        // The calculator is given width and height only; the config's aspect ratio is not passed
        // on.
        mZoomCalculator.setVideoResolution(new VideoResolution(contentWidth, contentHeight));
        final VideoRegion region = mZoomCalculator.getVideoRegion(mZoomLevel);
        final int width = region.getWidth();
        final int height = region.getHeight();
        DLog.logf("AndroidVideoPlayerV2 zoomed to width=%d height=%d zoomLevel=%s", width, height, mZoomLevel.getZoomLevel());
        mSurface.setDimensions(width, height);
    }

    /**
     * Snapshot of the player's position at event time, attached to each listener event.
     */
    private PlaybackEventContext createPlaybackEventContext() {
        return new PlaybackEventContext(mPlayer.getCurrentPosition());
    }

    /**
     * Always clears the field, even without a parent view; mParentViewGroup itself is kept for the
     * next setRenderingSettings call.
     */
    private void removeLayoutChangeListener() {
        if (mLayoutChangeListener != null && mParentViewGroup != null) {
            mParentViewGroup.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mLayoutChangeListener = null;
    }

    /**
     * Only progressive content is supported: Util.inferContentType reads the URI's extension, so a
     * path ending in .mp4 gives TYPE_OTHER and is built, while .m3u8 (HLS), .mpd (DASH) or .ism
     * (SmoothStreaming) reach the default branch and throw.
     */
    private MediaSource buildMediaSource(Uri uri) {

        int type = Util.inferContentType(uri);
        MediaSource mediaSource = null;

        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(mContext,
                Util.getUserAgent(mContext, "AmazonVideo"));
        switch (type) {
            case C.TYPE_OTHER:
                // When the cache is enabled and a SimpleCache exists, reads go through
                // CacheDataSourceFactory wrapped around the default factory; otherwise the default
                // factory reads directly. The two null arguments leave out an event handler and
                // listener.
                mediaSource = new ExtractorMediaSource(uri,
                        mIsAndroidVideoPlayerV2CacheEnabled && mAndroidVideoPlayerV2Cache.getSimpleCache() != null ?
                                new CacheDataSourceFactory(mAndroidVideoPlayerV2Cache.getSimpleCache(), defaultDataSourceFactory) : defaultDataSourceFactory,
                        new DefaultExtractorsFactory(), null, null);
                break;
            default:
                 // Thrown out of prepareAsync before mIsPrepared is set, so the player stays
                 // unprepared.
                 throw new IllegalStateException("AmazonVideoPlayerV2 Unsupported type: " + type);
        }

        return mediaSource;
    }

    @Override
    public int getBufferPercentage() {
        // ExoPlayer returns 0 - 100, so no work is needed
        return mPlayer.getBufferedPercentage();
    }

    @Override
    public long getCurrentAbsolutePosition() {
        // No separate absolute timeline is kept, so this equals getCurrentPosition.
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getCurrentPositionUTC() {
        throw new UnsupportedOperationException("getCurrentPositionUTC() is not supported in AndroidVideoPlayerV2");
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public PlaybackExperienceController getPlaybackExperienceController() {
        return mExperienceController;
    }

    @Override
    public PlayerStatistics getPlayerStatistics() {
        // No statistics are collected; the shared empty instance is always returned.
        return PlayerStatistics.EMPTY_PLAYER_STATS;
    }

    @Override
    public void pause() {
        // The prepared check comes before the terminated check, so pausing a player that was never
        // prepared throws even after termination.
        Preconditions.checkState(mIsPrepared, "Pause cannot be called before prepare");
        if (mIsTerminated) {
            DLog.warnf("Ignoring Pause call after Terminate for %s", this);
            return;
        }
        DLog.logf("Pause %s", this);

        mPlayer.setPlayWhenReady(false);
        // The pause events fire as soon as play-when-ready is cleared, without waiting for
        // ExoPlayer to report a state change.
        getEventProxy().onPause(createPlaybackEventContext());
        getEventProxy().onAdPlaybackPaused();
    }

    @Override
    public void prepareAsync(final VideoSpecification videoSpecification, final File resumeDirectory) {
        if (mIsTerminated) {
            DLog.warnf("Ignoring PrepareAsync call after Terminate for %s", this);
            return;
        }
        // Stored before validation of the URL, so toString can name the content in later log
        // lines.
        mVideoSpecification = Preconditions.checkNotNull(videoSpecification, "spec");
        DLog.logf("Prepare Async %s", this);

        final String url = videoSpecification.getUrl();
        final String adIdentifier = videoSpecification.getAdIdentifier();
        // A null URL fails on isEmpty with NullPointerException, and an empty one with
        // IllegalArgumentException; both happen before the player is touched.
        Preconditions.checkArgument(!url.isEmpty(), "url string should not be empty");

        Uri uri = Uri.parse(url);

        mPlayer.prepare(buildMediaSource(uri));
        mIsPrepared = true;

        // The cache lookup needs the URL plus the ad identifier: fully cached maps to DOWNLOADED,
        // uncached to STREAMING, and anything else, such as a part-downloaded file, to
        // PARTIALLY_CACHED.
        if(mIsAndroidVideoPlayerV2CacheEnabled) {
            try {
                // java.net.URI is stricter than Uri.parse; a URL with an unescaped space throws
                // here, and the catch falls back to STREAMING.
                final URI pathOrUri = new URI(url);
                final EnhancedURI enhancedUri = new EnhancedURI(pathOrUri, adIdentifier);
                CacheStatus cacheStatus = mAndroidVideoPlayerV2Cache.getCacheStatus(enhancedUri);

                if(cacheStatus.isFullyCached()) {
                    mInitialDataSource = PlaybackDataSource.DOWNLOADED;
                } else if(cacheStatus.isUncached()) {
                    mInitialDataSource = PlaybackDataSource.STREAMING;
                } else {
                    mInitialDataSource = PlaybackDataSource.PARTIALLY_CACHED;
                }

                DLog.logf("AndroidVideoPlayerV2 prepareAsync called for url: %s cacheStatus: %s",
                        url,
                        cacheStatus);

            } catch (URISyntaxException e) {
                DLog.warnf("Failed to get cache status for url: %s, adIdentifier: %s, error: %s",
                        url,
                        adIdentifier,
                        e);
                mInitialDataSource = PlaybackDataSource.STREAMING;
            }
        } else {
            // With no cache the source is decided by whether the URI is local.
            mInitialDataSource = UrlUtils.isLocal(uri) ? PlaybackDataSource.DOWNLOADED : PlaybackDataSource.STREAMING;
        }
    }

    @Override
    public void seekTo(final long positionMillis) {
        // A negative position is rejected only after the prepared and terminated checks.
        Preconditions.checkState(mIsPrepared, "SeekTo cannot be called before prepare");
        if (mIsTerminated) {
            DLog.warnf("Ignoring SeekTo call after Terminate for %s", this);
            return;
        }
        Preconditions2.checkNonNegative(positionMillis, "positionMillis");
        DLog.logf("Seek %s to position: %s millis", this, positionMillis);

        // The listener is told first so mIsSeeking is already true when ExoPlayer enters BUFFERING
        // for the seek; that buffering is then reported as SEEK and not UNEXPECTED.
        mExoPlayerStateListener.seekTo(positionMillis);
        mPlayer.seekTo(positionMillis);
    }

    @Override
    public void seekToUTC(final long positionUtcInMillis) {
        throw new UnsupportedOperationException("seekToUTC() is not supported in AndroidVideoPlayerV2");
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings settings) {
        Preconditions.checkNotNull(settings, "settings");
        // Clears any earlier layout listener first, so repeated calls or display changes never
        // stack listeners on a parent view.
        removeLayoutChangeListener();

        switch (settings.getSurfaceHandlingMode()) {
            case ATTACH:
                // ATTACH hands the caller's surface straight to the player; no layout tracking or
                // sizing is done for it.
                mPlayer.setVideoSurface(settings.getSurface());
                break;
            case CREATE:
                mParentViewGroup = settings.getParentView();

                if (mIsDynamicVideoSurfaceResizeEnabled) {
                    // With dynamic resize, the zoom calculator sizes against the parent view
                    // rather than the screen, and the listener re-applies dimensions whenever the
                    // parent's size changes.
                    mZoomCalculator.setParentLayoutOverride(mParentViewGroup);
                    mLayoutChangeListener = new LayoutChangeListener();
                    mParentViewGroup.addOnLayoutChangeListener(mLayoutChangeListener);
                }
                // The surface is created asynchronously; the player gets it only when
                // mSurfaceCreationListener.onCreated runs.
                mSurface.createAsync(mParentViewGroup, mSurfaceCreationListener,
                        settings.isMediaOverlay(), settings.getSystemUIFlags());
                break;
            case AUDIO_ONLY:
                DLog.warnf("AndroidVideoPlayerV2: Audio only surface handling mode, starting without a playback surface");
                break;
            default:
                throw new IllegalStateException(String.format(Locale.US, "Unknown surface handling mode %s",
                        settings.getSurfaceHandlingMode().name()));
        }
    }

    @Override
    public void start() {
        Preconditions.checkState(mIsPrepared, "Start cannot be called before prepare");
        if (mIsTerminated) {
            DLog.warnf("Ignoring Start call after Terminate for %s", this);
            return;
        }
        DLog.logf("Start %s", this);

        // Only requests playback; the start or resume events come from handleReady once ExoPlayer
        // reports READY with play-when-ready set.
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void terminatePlayback(final boolean waitForStop,
                                     final MediaException error) {
        // Termination runs once; a second call only logs a warning.
        if (mIsTerminated) {
            DLog.warnf("Ignoring duplicate Terminate call for %s", this);
            return;
        }
        DLog.logf("Terminate %s", this);
        mIsTerminated = true;

        // The stop event is sent while the player still exists, so its context carries the final
        // position.
        getEventProxy().onStop(createPlaybackEventContext());
        removeLayoutChangeListener();

        // A null token removes every pending callback and message on the handler before its looper
        // is stopped.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.getLooper().quit();
        mHandlerThread.quit();

        // The listeners are removed before release, so no further events reach the proxy after
        // termination.
        mPlayer.stop();
        mPlayer.removeListener(mExoPlayerStateListener);
        mPlayer.removeVideoListener(mExoPlayerStateListener);
        mPlayer.release();
    }

    @Override
    public String toString() {
        // mVideoSpecification is null until prepareAsync, so early log lines use the placeholder
        // text.
        return String.format(Locale.US, "[AndroidVideoPlayerV2 for %s]",
                mVideoSpecification != null ? mVideoSpecification : "(Unspecified content)");
    }

    /**
     * Re-applies video dimensions only when the parent's size changes; a move with the same size
     * is ignored. For example, old bounds 0 to 1280 give an old width of 1280, and a new width of
     * 1920 triggers a resize.
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
            final int width = v.getWidth();
            final int height = v.getHeight();

            final int oldWidth = oldRight - oldLeft;
            final int oldHeight = oldBottom - oldTop;
            if ((width != oldWidth) || (height != oldHeight)) {
                DLog.logf("Video surface parent layout size changed to (w=%s h=%s), " +
                        "Resizing video surface.", width, height);

                applyVideoDimensions();
            }
        }
    }

    /**
     * Exposes zoom, volume and display changes; subtitle, failover, live window and audio track
     * features are not backed by this player and return empty values or do nothing.
     */
    private final PlaybackExperienceController mExperienceController = new PlaybackExperienceController() {
        @Override
        public void setZoomLevel(final PlaybackZoomLevel zoomLevel) {
            // The new level is stored before applyVideoDimensions runs, because that method reads
            // mZoomLevel.
            mZoomLevel = Preconditions.checkNotNull(zoomLevel, "zoomLevel");
            applyVideoDimensions();
        }

        @Override
        public PlaybackZoomLevel getZoomLevel() {
            return mZoomLevel;
        }

        @Override
        public boolean isVideoTrackRecreationSupported() {
            return true;
        }

        @Override
        public void scaleVolume(float level) {
            // Clamps into the range 0 to 1 before passing it to ExoPlayer: 1.5 becomes 1 and -0.2
            // becomes 0.
            level = Math.max(0, Math.min(1, level));
            DLog.logf("Scaling volume to %s", level);
            mPlayer.setVolume(level);
        }

        @Override
        public void setPlaybackSpeed(float playbackSpeed) {
            DLog.warnf("setPlaybackSpeed not implemented in AndroidVideoPlayerV2");
        }

        @Override
        public void startSubtitleDownload(final String url) {
            //ignored
        }

        @Override
        public void stopSubtitleDownload() {
            // ignored
        }

        @Override
        public void registerSubtitleListener(final SubtitlesListener listener) {
            // ignored
        }

        @Override
        public void onSubtitlesCallbackComplete() {
            // ignored
        }

        @Override
        public void deregisterSubtitleListener(final SubtitlesListener listener) {
            // ignored
        }

        @Override
        public Set<String> getAvailableSubtitleLanguageCodes() {
            return Collections.emptySet();
        }

        @Override
        public boolean isStreamingSubtitlesSupported() {
            return false;
        }

        @Override
        public void manuallyTriggerFailover(final FailoverType failoverType,
                final FailoverMode failoverMode) {
            // ignored
        }

        @Override
        public void changeOutputDisplay(final VideoRenderingSettings newSettings) throws PlaybackException {
            // Throws when called on the main thread.
            Preconditions2.checkNotMainThread();

            //Clear the existing surface first
            mPlayer.clearVideoSurface();

            //Apply the new rendering settings
            setRenderingSettings(newSettings);
        }

        @Override
        public long getLiveTimeWindowStartMillis() {
            throw new UnsupportedOperationException("getLiveTimeWindowStartMillis() not supported");
        }

        @Override
        public long getLiveTimeWindowEndMillis() {
            throw new UnsupportedOperationException("getLiveTimeWindowEndMillis() not supported");
        }

        @Override
        public void setRestrictPlaybackToBufferedContent(final boolean restrict) {
            DLog.warnf("setRestrictPlaybackToBufferedContent() is unimplemented in AndroidVideoPlayerV2.");
        }

        @Override
        public Set<String> getAvailableAudioLanguages() {
            return Collections.emptySet();
        }

        @Override
        public Optional<String> getCurrentAudioLanguage() {
            return Optional.absent();
        }

        @Override
        public PlaybackMediaEventReporters getAloysiusReporter() {
            return null;
        }

        @Override
        public void setVideoPlayerInBackground(final boolean inBackground) {
            throw new UnsupportedOperationException("setVideoPlayerInBackground() is not supported on the " +
                    "AndroidVideoPlayerV2. do so through the AdPlaybackStateMachine");
        }

        @Override
        public void setFailoverZigZagSpeed(int speed) {
            //ignored
        }

        @Override
        public Optional<String> getAudioTrackId() {
            DLog.warnf("getAudioTrackId() is unimplemented in AndroidVideoPlayerV2.");
            return Optional.absent();
        }

        @Override
        public VideoConfig getVideoConfig() throws IllegalPlayerStateException {
            // Throws IllegalStateException if mVideoConfig is null.
            Preconditions.checkState(mVideoConfig != null, "This method must be called after preparation");
            return mVideoConfig;
        }

        @Override
        public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() throws IllegalPlayerStateException {
            return ImmutableList.of();
        }
    };

    /**
     * Holds the player's playback progress state: whether initial loading has finished, whether
     * first playback has started, whether a seek is in flight, and which buffer event is still
     * open. It is created in the outer constructor, so getEventProxy already returns the proxy
     * passed to super.
     */
    public class ExoPlayerStateListener implements Player.EventListener, VideoListener, AdaptiveMediaSourceEventListener {
        private final PlaybackListenerProxy mPlaybackListenerProxy;
        /**
         * Separates the first READY with play-when-ready, which sends onStart and onStarted, from
         * later ones, which send onResume.
         */
        private boolean mHasInitialPlaybackStarted;
        private boolean mHasFinishedInitialLoading;
        /**
         * Volatile because seekTo sets it on the caller's thread while handleBuffering and
         * handleReady read and clear it on the player's looper thread.
         */
        private volatile boolean mIsSeeking;
        /**
         * Non-null only between a buffer start event and its matching end, so each end event
         * reuses the type its start was sent with.
         */
        private PlaybackBufferEventType mBufferEventType;

        public ExoPlayerStateListener(){
            mPlaybackListenerProxy = getEventProxy();
        }

        @Override
        public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                  LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                    LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                   LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                                IOException error, boolean wasCanceled) {
        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        /**
         * Maps ExoPlayer states to handlers; IDLE and unknown states produce no events.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady,
                                         int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    handleBuffering();
                    break;
                case Player.STATE_READY:
                    handleReady(playWhenReady);
                    break;
                case Player.STATE_ENDED:
                    handleEnded();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        /**
         * When a QOS service exists, a retriable error event with the current position is posted
         * before the error is passed on to the base class.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if(mQOSCommunicationService != null) {
                mQOSCommunicationService.getEventTransport().postEvent(new RetriablePlaybackErrorEvent(
                        TimeSpan.fromMilliseconds(getCurrentPosition()),
                        new ContentException(ContentException.ContentError.UNKNOWN_ERROR,
                                String.format(Locale.US, "onPlayerError: %s", error))));
            }

            notifyError(StandardErrorCode.ANDROID_MEDIAPLAYER_ERROR);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        /**
         * Rebuilds the config from the decoded size: 1280 by 720 gives an aspect ratio of about
         * 1.78, and a height of 0 gives -1 to avoid dividing by zero. The four-character code
         * comes from getFourCC.
         */
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            final double aspectRatio = height > 0 ? (double)width / height : -1;
            final VideoResolution videoResolution = new VideoResolution(width, height, aspectRatio);
            mVideoConfig = new VideoConfig(
                    getFourCC(),
                    videoResolution,
                    videoResolution,
                    null,
                    false,
                    false,
                    aspectRatio);
            // Resizes the surface for the new content size at the current zoom level.
            applyVideoDimensions();
        }

        /**
         * The seek start event carries the target as a TimeSpan, while its context holds the
         * position from before the seek.
         */
        public void seekTo(final long positionMillis) {
            mIsSeeking = true;
            final PlaybackEventContext context = createPlaybackEventContext();
            mPlaybackListenerProxy.onSeekStart(TimeSpan.fromMilliseconds(positionMillis), context);
        }

        /**
         * The buffer type is chosen in order: before the first READY it is INITIAL_LOADING even
         * during a seek, then SEEK while a seek is in flight, and UNEXPECTED otherwise. Each
         * buffering state reports an ad pause and a buffer start.
         */
        private void handleBuffering() {
            if (!mHasFinishedInitialLoading) {
                mBufferEventType = PlaybackBufferEventType.INITIAL_LOADING;
            }  else if (mIsSeeking) {
                mBufferEventType = PlaybackBufferEventType.SEEK;
            } else {
                mBufferEventType = PlaybackBufferEventType.UNEXPECTED;
            }

            mPlaybackListenerProxy.onAdPlaybackPaused();
            mPlaybackListenerProxy.sendBufferStartEvent(mBufferEventType, createPlaybackEventContext(), null);
        }

        /**
         * Sends events in a fixed order: the one-time prepared events, then the end of any open
         * buffer event, then the seek end, then start or resume. For example, prepare then start
         * gives loaded, downloaded, prepared, initial-loading buffer end, then playing, onStart
         * and onStarted; a later pause and start gives onAdPlaybackPlaying and onResume.
         */
        private void handleReady(final boolean isPlayWhenReady) {
            final PlaybackEventContext context = createPlaybackEventContext();

            if (!mHasFinishedInitialLoading) {
                mHasFinishedInitialLoading = true;
                mPlaybackListenerProxy.onAdPlaybackLoaded();
                mPlaybackListenerProxy.onContentDownloaded();
                // mInitialDataSource was set in prepareAsync, after mPlayer.prepare was called.
                notifyPrepared(mInitialDataSource);
            }

            if (mBufferEventType != null) {
                mPlaybackListenerProxy.sendBufferEndEvent(mBufferEventType, context);
                mBufferEventType = null;
            }

            if (mIsSeeking) {
                mPlaybackListenerProxy.onSeekEnd(context);
                mIsSeeking = false;
            }

            if (!mHasInitialPlaybackStarted) {
                // READY while paused sends no play event; ExoPlayer calls back again when start
                // sets play-when-ready, and playback starts from there.
                if (!isPlayWhenReady) {
                    return;
                }

                mPlaybackListenerProxy.onAdPlaybackPlaying();
                mPlaybackListenerProxy.onStart(context);
                mPlaybackListenerProxy.onStarted(mInitialDataSource);
                mHasInitialPlaybackStarted = true;
            } else {
                if (!isPlayWhenReady) {
                    return;
                }

                mPlaybackListenerProxy.onAdPlaybackPlaying();
                mPlaybackListenerProxy.onResume(context);
            }
        }

        /**
         * Sent each time ExoPlayer reaches ENDED.
         */
        private void handleEnded() {
            mPlaybackListenerProxy.onAdPlaybackCompleted();
            notifyCompleted();
        }

        /**
         * Uses the video format's container MIME type only when it is exactly four ASCII
         * characters; "video/mp4" has nine characters, so it gives "unkn".
         */
        private String getFourCC() {

            final String videoTrackMimeType = mPlayer.getVideoFormat().containerMimeType;

            if (videoTrackMimeType != null
                    && videoTrackMimeType.length() == 4
                    && CharMatcher.ascii().matchesAllOf(videoTrackMimeType)) {
                return videoTrackMimeType;
            }

            return "unkn";
        }
    }
}
