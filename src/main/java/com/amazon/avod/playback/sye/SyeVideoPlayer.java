/*
 * Drives an ISyePlayer as a VideoPlayer for a channel that the vending machine's current
 * SyeDomainHolder describes. prepareAsync and seekToUTC weigh a requested UTC time against the
 * wall clock, the configured live range and the domain's DVR length, then call either playFromLive
 * or playFromUtcTime; each of these paths, and start, first calls startCaching on the trickplay
 * manager. Positions are read back from SyeTimelineHolder as UTC milliseconds.
 * setRenderingSettings builds the surface and caption views on the UI thread and stores them in
 * SyeViewHolder. terminatePlayback later reads them back from there to detach them, then stops
 * reporting and writes an empty cookie string for each known domain.
 */
package com.amazon.avod.playback.sye;

import android.app.Activity;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;

import com.amazon.avod.content.urlvending.TimeShiftPolicy;
import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.VideoPlayerBase;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.internal.PlaybackListenerProxy;
import com.amazon.avod.media.playback.support.Buffer;
import com.amazon.avod.media.playback.support.PlayerStatistics;
import com.amazon.avod.media.playback.support.RendererPerformanceData;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.sye.listeners.ISeekActionListener;
import com.amazon.avod.playback.sye.listeners.SyeTimelineHolder;
import com.amazon.avod.playback.sye.trickplay.TrickplayManager;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.SyeConfig;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.valvovik.sye.syeClient.ISyeMetrics;
import com.valvovik.sye.syeClient.ISyePlayer;
import com.valvovik.sye.syeClient.SyeDomain;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState;
import com.valvovik.sye.syeClient.view.SyeClosedCaptionView;

import java.io.File;
import java.util.List;

/**
 * SyePlayer-backed implementation of the {@link VideoPlayer} interface.
 */
class SyeVideoPlayer extends VideoPlayerBase implements VideoPlayer {
    private final Activity mActivity;
    private final ObjectMapper mObjectMapper;
    private final ISyePlayer mSyePlayer;
    private final SyeTimelineHolder mTimelineHolder;
    private final SyeViewHolder mViewHolder;
    private final PlaybackExperienceController mPlaybackExperienceController;
    private final AloysiusReporterHolder mReportersHolder;
    private final SyeDomainVendingMachine mSyeDomainVendingMachine;
    private final SyeConfig mConfig;
    private final SyeAuditPingTracker mAuditPingTracker;
    private final TrickplayManager mTrickplayManager;
    private final TimeShiftPolicy mTimeShiftPolicy;
    private final ISeekActionListener mSeekActionListener;
    /**
     * Wall clock used by prepareAsync and seekToUTC; the longer constructor lets a caller supply
     * it instead of the default SystemTimeProvider.
     */
    private final SystemTimeProvider mSystemTimeProvider;

    private final Handler mUIHandler; // can be used to run code on the UI thread

    /**
     * Null until the UI-thread runnable in setRenderingSettings creates it; terminatePlayback
     * removes this same instance from the parent.
     */
    private MatchParentOnLayoutChange mLayoutChangeListener = null; // listener for Surface size change

    /*package*/ SyeVideoPlayer(final PlaybackListenerProxy playbackEventProxy,
                               final Activity activity,
                               final ISyePlayer syePlayer,
                               final SyeTimelineHolder timelineHolder,
                               final SyeViewHolder viewHolder,
                               final PlaybackExperienceController syeController,
                               final AloysiusReporterHolder reportersHolder,
                               final SyeDomainVendingMachine syeDomainVendingMachine,
                               final SyeConfig config,
                               final SyeAuditPingTracker auditPingTracker,
                               final TrickplayManager trickplayManager,
                               final TimeShiftPolicy timeShiftPolicy,
                               final ISeekActionListener seekActionListener) {
        // Delegates to the full constructor with a real SystemTimeProvider as the clock.
        this(playbackEventProxy,
                activity,
                syePlayer,
                timelineHolder,
                viewHolder,
                syeController,
                reportersHolder,
                syeDomainVendingMachine,
                config,
                auditPingTracker,
                trickplayManager,
                timeShiftPolicy,
                seekActionListener,
                new SystemTimeProvider());
    }

    /*package*/ SyeVideoPlayer(final PlaybackListenerProxy playbackEventProxy,
                               final Activity activity,
                               final ISyePlayer syePlayer,
                               final SyeTimelineHolder timelineHolder,
                               final SyeViewHolder viewHolder,
                               final PlaybackExperienceController syeController,
                               final AloysiusReporterHolder reportersHolder,
                               final SyeDomainVendingMachine syeDomainVendingMachine,
                               final SyeConfig config,
                               final SyeAuditPingTracker auditPingTracker,
                               final TrickplayManager trickplayManager,
                               final TimeShiftPolicy timeShiftPolicy,
                               final ISeekActionListener seekActionListener,
                               final SystemTimeProvider timeProvider) {
        super(playbackEventProxy);
        mActivity = Preconditions.checkNotNull(activity, "activity");
        mSyePlayer = Preconditions.checkNotNull(syePlayer, "syePlayer");
        mTimelineHolder = Preconditions.checkNotNull(timelineHolder, "timelineHolder");
        mReportersHolder = Preconditions.checkNotNull(reportersHolder, "reportersHolder");
        mSyeDomainVendingMachine = Preconditions.checkNotNull(syeDomainVendingMachine, "syeDomainVendingMachine");
        mConfig = Preconditions.checkNotNull(config, "config");
        mViewHolder = Preconditions.checkNotNull(viewHolder, "viewHolder");
        mPlaybackExperienceController = Preconditions.checkNotNull(syeController, "syeController");
        mAuditPingTracker = Preconditions.checkNotNull(auditPingTracker, "auditPingTracker");
        mTrickplayManager = Preconditions.checkNotNull(trickplayManager, "syeTrickplayManager");
        mTimeShiftPolicy = Preconditions.checkNotNull(timeShiftPolicy, "timeShiftPolicy");
        mSeekActionListener = Preconditions.checkNotNull(seekActionListener, "seekActionListener");
        mSystemTimeProvider = Preconditions.checkNotNull(timeProvider, "systemTimeProvider");

        mObjectMapper = JacksonCache.OBJECT_MAPPER;
        // Bound to the activity's main looper, so posted runnables run on the UI thread, where all
        // view creation and removal below must happen.
        mUIHandler = new Handler(mActivity.getMainLooper());
    }

    /**
     * Reads only the dropped-frame count from the player's metrics and fills the other fields with
     * zero or empty values. A null metrics object, or any exception from the player, yields
     * EMPTY_PERF_DATA, so statistics calls never throw from here.
     */
    private RendererPerformanceData getRendererPerformanceData() {
        try {
            final ISyeMetrics currentMetrics = mSyePlayer.getMetrics();

            if(currentMetrics == null) {
                return RendererPerformanceData.EMPTY_PERF_DATA;
            }

            final int totalDroppedFrames = currentMetrics.getVideoFramesDropped();
            DLog.devf("SyeRendererPerformanceData totalDroppedFrames : %s", totalDroppedFrames);

            // Only the dropped frame count is reported
            final double actualFrameRate = 0.0;
            final int droppedFramesInSequence = 0;
            final List<Buffer> interFramePtsInSeconds = ImmutableList.of();

            return new RendererPerformanceData(
                    actualFrameRate,
                    totalDroppedFrames,
                    droppedFramesInSequence,
                    interFramePtsInSeconds);
        } catch (final Exception ex) {
            // fall back to empty performance data
        }

        return RendererPerformanceData.EMPTY_PERF_DATA;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public long getCurrentAbsolutePosition() {
        // Same value as getCurrentPosition.
        return getCurrentPosition();
    }

    @Override
    public long getCurrentPosition() {
        // The value is a UTC epoch time, not an offset from the start of the content, so this,
        // getCurrentAbsolutePosition and getCurrentPositionUTC all return the same number.
        return mTimelineHolder.getCurrentPosUtcMillis();
    }

    @Override
    public long getCurrentPositionUTC() {
        return mTimelineHolder.getCurrentPosUtcMillis();
    }

    @Override
    public long getDuration() {
        // live assets always report MAX_INT
        return Integer.MAX_VALUE;
    }

    @Override
    public PlaybackExperienceController getPlaybackExperienceController() {
        return mPlaybackExperienceController;
    }

    @Override
    public PlayerStatistics getPlayerStatistics() {
        // Metrics are read again on every call. Only the renderer data is real; both buffer
        // arguments are the front buffers of EMPTY_PLAYER_STATS.
        return new PlayerStatistics(getRendererPerformanceData(),
                PlayerStatistics.EMPTY_PLAYER_STATS.getFrontBuffers(),
                PlayerStatistics.EMPTY_PLAYER_STATS.getFrontBuffers());
    }

    @Override
    public void notifyUserLaunchedPlayback() {
        // No-op
    }

    @Override
    public void pause() {
        DLog.logf("SyePlayer::pause");
        mSyePlayer.pause();
    }

    @Override
    public void prepareAsync(final VideoSpecification specification, final File storagePath) throws MediaException {
        DLog.logf("Preparing SyePlayer for spec %s", specification);

        final long currentTime = mSystemTimeProvider.getSystemCurrentTimeMillis();
        final long resumeTime = specification.getStartTime().getTotalMilliseconds();

        final SyeDomainHolder domain = mSyeDomainVendingMachine.currentSyeDomain();

        // A non-zero resume time within the live range counts as live
        final boolean isResumeTimeLive = resumeTime != 0 && resumeTime > (currentTime - mConfig.getLiveRangeMillis());

        // Caching starts before either play call, as it does in seekToUTC and start.
        mTrickplayManager.startCaching();
        DLog.logf("Preparing SyePlayer, currentTime %d, resumeTime %d", currentTime, resumeTime);
        if (isResumeTimeLive) {
            DLog.logf("Preparing SyePlayer, playing from live");
            mSyePlayer.playFromLive(domain.getChannelId());
        } else {
            // Start of the stream
            final long streamStart = domain.getStartUtcMillis();

            // Range of time available in the DVR that we know of
            final long liveLookBack = Math.min(domain.getDurationMillis(),
                    domain.getDvrDurationMillis());

            // Earliest point still available in the DVR
            final long earliestAvailable = Math.max(currentTime - liveLookBack, streamStart);

            // Start playing at the latest start point possible
            final long seekTarget = Math.max(resumeTime, earliestAvailable);

            // For example, with streamStart 400000, a duration of 900000, a DVR of 500000 and a
            // current time of 1000000: liveLookBack is 500000 and earliestAvailable is max(500000,
            // 400000) = 500000. A resume time of 0 then plays from 500000, and 600000 plays from
            // 600000.
            DLog.logf("Preparing SyePlayer, streamStart %d, liveLookBack %d, earliestAvailable %d",
                      streamStart, liveLookBack, earliestAvailable);
            DLog.logf("Preparing SyePlayer, playing from UTC time %d", seekTarget);
            mSyePlayer.playFromUtcTime(domain.getChannelId(), seekTarget);
        }

        // Single resolution and frame rate that supports trick play use cases
        final VideoResolution videoResolution = new VideoResolution(
                mConfig.getMaxHFRDisplayWidth(),
                mConfig.getMaxHFRDisplayHeight());

        // Actual resolutions / frame rates are not known yet, so report the configured ones.
        getEventProxy().onContentMetadataAvailable(
                new VideoResolution[]{videoResolution},
                mConfig.getDefaultFrameRate());
    }

    @Override
    public void seekTo(long position) {
        // Relative seeking is rejected; callers must use seekToUTC with an absolute UTC time.
        throw new UnsupportedOperationException("SyePlayer doesn't support seek");
    }

    @Override
    public void seekToUTC(long positionUTC) {
        DLog.logf("SyePlayer::seekToUTC %d", positionUTC);

        // When neither direction is enabled, the request is dropped silently and the seek listener
        // is not told.
        if (!mTimeShiftPolicy.isSeekBackwardEnabled() && !mTimeShiftPolicy.isSeekForwardEnabled()) {
            return;
        }

        final SyeDomainHolder domainHolder = mSyeDomainVendingMachine.currentSyeDomain();

        final long currentTime = mSystemTimeProvider.getSystemCurrentTimeMillis();
        // Unlike prepareAsync, the DVR start here is measured from the timeline's live position
        // rather than the wall clock. For example, a live position of 1000000 with a DVR of 300000
        // gives 700000, and with 5000 ms of padding any target below 705000 is raised to 705000.
        final long dvrStart = mTimelineHolder.getLivePosUtcMillis() - domainHolder.getDvrDurationMillis();

        // Moves the seek target forward if it's too close to the start of the DVR window.
        final long seekTarget = Math.max(positionUTC, dvrStart + mConfig.getSeekPaddingMillis());

        mTrickplayManager.startCaching();
        // With a live range of 30000 and a current time of 1000000, a clamped target of 970000 or
        // more goes to live and the listener receives currentTime. A lower target plays from that
        // UTC time, and the listener receives the clamped value.
        if (seekTarget >= currentTime - mConfig.getLiveRangeMillis()) {
            // Seek action to live. Disregard actual seek time and inform listener of the current time.
            mSeekActionListener.onSeekStart(currentTime);

            DLog.logf("SyePlayer::seekToUTC, playFromLive");
            mSyePlayer.playFromLive(domainHolder.getChannelId());
        } else {
            // Seek action to live shoulder
            mSeekActionListener.onSeekStart(seekTarget);

            DLog.logf("SyePlayer::seekToUTC, playFromUtcTime %d", seekTarget);
            mSyePlayer.playFromUtcTime(domainHolder.getChannelId(), seekTarget);
            // Only the DVR branch records a seeking position; a jump to live leaves the timeline
            // holder's seeking value untouched.
            mTimelineHolder.setSeekingPosUtcMillis(seekTarget);
        }
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings settings) {
        // All view work is posted to the UI thread, so this returns before the views exist or are
        // attached to the player.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                final SurfaceView videoSurface = new SurfaceView(mActivity);
                final ViewGroup parent = settings.getParentView();
                // this layout params covers MATCH_PARENT size and a center gravity for the video view
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // The same MATCH_PARENT, centered params object is reused for the caption view
                // below.
                parent.addView(videoSurface, layoutParams);
                mSyePlayer.attach(videoSurface);

                // Setup subtitle view
                final SyeClosedCaptionView subTitleView = new SyeClosedCaptionView(mActivity);
                // Added after the surface, so it is the later child and is drawn over the video.
                parent.addView(subTitleView, layoutParams);
                subTitleView.setVideoClientView(videoSurface);

                mSyePlayer.attach(subTitleView);

                // Listener that matches the video /  CC size with the parent.
                mLayoutChangeListener = new MatchParentOnLayoutChange(videoSurface, subTitleView);
                parent.addOnLayoutChangeListener(mLayoutChangeListener);

                // These stored references are the only way terminatePlayback finds the views and
                // parent to remove them.
                mViewHolder.setVideoView(videoSurface);
                mViewHolder.setSubtitleView(subTitleView);
                mViewHolder.setParent(parent);
            }
        });
    }

    @Override
    public void start() {
        DLog.logf("SyePlayer::start");

        // Resumes only from states other than Playing and Loading, so calling start while playback
        // is already running or loading does not restart it or reset caching.
        if (mSyePlayer.getPlayerState() != SyePlayerState.Playing
                && mSyePlayer.getPlayerState() != SyePlayerState.Loading) {
            DLog.logf("SyePlayer::playResume");
            mTrickplayManager.startCaching();
            mSyePlayer.playResume();
        }
    }

    @Override
    protected void terminatePlayback(boolean playbackError, MediaException exception) {
        // Stop runs before teardown. A failure in teardown is logged and swallowed so that view,
        // reporter, audit and cookie cleanup below still run.
        mSyePlayer.stop();

        try {
            mSyePlayer.teardown();
        } catch (Exception ex) {
            DLog.logf("failed to teardown sye player: %s", ex.getMessage());
        }

        // Skipped when setRenderingSettings has not yet stored a video view. Otherwise removal is
        // posted to the UI thread and runs after this method returns.
        if (mViewHolder.getVideoView() != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    final ViewGroup parent = mViewHolder.getParent();
                    final SurfaceView videoSurface = mViewHolder.getVideoView();
                    final SyeClosedCaptionView subTitleView = mViewHolder.getSubtitleView();

                    parent.removeView(videoSurface);
                    parent.removeView(subTitleView);
                    parent.removeOnLayoutChangeListener(mLayoutChangeListener);
                    parent.invalidate();

                    // Release the surface to avoid resource leaks
                    if (videoSurface != null && videoSurface.getHolder() != null
                            && videoSurface.getHolder().getSurface() != null) {
                        // The surface is released after its view has been removed from the parent.
                        mViewHolder.getVideoView().getHolder().getSurface().release();
                    }
                }
            });
        }

        mReportersHolder.getMediaEventReporters().terminate();

        mAuditPingTracker.stop();

        // Covers every domain the vending machine holds, not just the current one, writing an
        // empty cookie string to each base URL through the shared CookieManager.
        final List<SyeDomain> domains = mSyeDomainVendingMachine.allDomains();
        final CookieManager cookieManager = CookieManager.getInstance();
        for (final SyeDomain domain : domains) {
            cookieManager.setCookie(domain.getBaseUrl(), "");
        }
    }

    /**
     * Attached to the video's parent. Whenever the parent's bounds change, it gives the video and
     * caption views a fresh MATCH_PARENT, centered params object so they keep filling the parent.
     */
    private static final class MatchParentOnLayoutChange implements View.OnLayoutChangeListener {
        private final View mVideoView;
        private final View mSubtitleView;

        private MatchParentOnLayoutChange(final View videoView, final View subTitleView) {
            mVideoView = videoView;
            mSubtitleView = subTitleView;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Unchanged bounds do nothing, which avoids calling setLayoutParams, a call that
            // requests yet another layout pass, on every layout.
            if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                // make the video view and the subtitle view match the size of the parent,
                // respecting the center gravity
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mVideoView.setLayoutParams(layoutParams);
                mSubtitleView.setLayoutParams(layoutParams);
            }
        }

    }
}
