/*
 * Builds one ad break from an AdBreakInfo. initialize resolves the break offset into an absolute
 * and a relative position, classifies the break as pre-, mid- or post-roll, and fetches the ad
 * document. It then turns the linear creatives of the first ad info that loads without an
 * exception into an ordered list of playable clips, whose durations add up to the break duration.
 * Clip start times are chained forward from the break's absolute start, and preload repeats that
 * chaining relative to the current playback position. Failures are reported through the error
 * reporter and also posted as retriable playback error events on the QOS event transport.
 * scheduleAdBreakSeekOver registers a timeline task that seeks the player past the whole break;
 * positions and the break info stay null until initialize has run.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.ads.api.AdBreakErrorCode;
import com.amazon.avod.ads.api.AdBreakInfo;
import com.amazon.avod.ads.api.AdInfo;
import com.amazon.avod.ads.api.AdInfoErrorCode;
import com.amazon.avod.ads.api.AdNetworkException;
import com.amazon.avod.ads.api.AdParsingException;
import com.amazon.avod.ads.api.AdResolutionException;
import com.amazon.avod.ads.api.AdSkipInfo;
import com.amazon.avod.ads.api.AdTypeException;
import com.amazon.avod.ads.api.Creative;
import com.amazon.avod.ads.api.CreativeLinear;
import com.amazon.avod.ads.api.CreativeType;
import com.amazon.avod.ads.api.Duration;
import com.amazon.avod.ads.parser.vmap.VmapTrackingEventType;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.AdPositionType;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.media.playback.monitoring.TimelineMonitor;
import com.amazon.avod.media.playback.monitoring.TimelineMonitoringTask;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.playback.player.actions.SeekAction;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.ServerInsertedStreamPmetMetrics;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An AdBreak provides a structured interface to the underlying AdBreakInfo document
 * provided by the Ads SDK.
 */
public class AdManagerBasedAdBreak implements AdBreak {

    /**
     * Set once, at the start of initialize; sendEvent and sendError both read it, so they depend
     * on initialize having run first.
     */
    private AdBreakInfo mAdBreakInfo;
    /**
     * Used for the pre/mid/post-roll classification. When SSAI is enabled it excludes the ad time
     * of earlier breaks; otherwise it equals the absolute position.
     */
    private TimeSpan mRelativePosition;
    /**
     * Position of the break on the playback timeline. getStartTime and getAbsoluteStartTime both
     * return it, and the first clip's start time is taken from it.
     */
    private TimeSpan mAbsolutePosition;
    private AdPositionType mAdPositionType;

    /**
     * Holds only clips that passed the playable-file and info-URL checks, in the order their
     * creatives appear in the chosen ad info.
     */
    private final List<AdClip> mClips = Lists.newLinkedList();
    /**
     * Sum of accepted clip durations, added up at the end of initialize; it stays zero when no
     * clip was accepted.
     */
    private TimeSpan mDuration = TimeSpan.ZERO;

    private final AdManagerBasedFactory mAdManagerBasedFactory;
    private final ExecutorService mExecutor;
    private final AdErrorReporter mAdErrorSender;
    private final AdsConfig mConfig;
    private final AdClipMediaFileChooser mMediaFileChooser;
    private QOSCommunicationService mQOSCommunicationService;
    /**
     * Set by adBreakScheduled and scheduleAdBreakSeekOver respectively; nothing in this class
     * clears them.
     */
    private boolean mAdBreakScheduled;
    private boolean mAdBreakSeekOverScheduled;
    /**
     * Millisecond margins for the seek-over: the start offset makes the task fire earlier, and the
     * end offset moves the seek target later.
     */
    private final long mSeekOverAdBreakStartOffsetInMs;
    private final long mSeekOverAdBreakEndOffsetInMs;

    /** Timestamp for when the AdBreak was initially triggered. */
    private TimeSpan mAdTriggeredTimestamp;

    /**
     * Takes every dependency explicitly; the two seek-over offsets are stored as given, without
     * range checks.
     */
    AdManagerBasedAdBreak(@Nonnull final AdManagerBasedFactory factory,
                          @Nonnull final AdsConfig config,
                          @Nonnull final ExecutorService executor,
                          @Nonnull final AdErrorReporter adErrorSender,
                          @Nonnull final AdClipMediaFileChooser mediaFileChooser,
                          @Nonnull final QOSCommunicationService qosCommunicationService,
                          final long seekOverAdBreakStartOffsetInMs,
                          final long seekOverAdBreakEndOffsetInMs) {
        this.mAdManagerBasedFactory = Preconditions.checkNotNull(factory);
        this.mExecutor = Preconditions.checkNotNull(executor);
        this.mAdErrorSender = Preconditions.checkNotNull(adErrorSender);
        this.mConfig = Preconditions.checkNotNull(config);
        this.mMediaFileChooser = Preconditions.checkNotNull(mediaFileChooser);
        this.mQOSCommunicationService = Preconditions.checkNotNull(qosCommunicationService,
                "QOSCommunicationService");
        this.mSeekOverAdBreakStartOffsetInMs = seekOverAdBreakStartOffsetInMs;
        this.mSeekOverAdBreakEndOffsetInMs = seekOverAdBreakEndOffsetInMs;
    }

    public AdManagerBasedAdBreak(@Nonnull final AdManagerBasedFactory factory,
                                 @Nonnull final ExecutorService executor,
                                 @Nonnull final AdClipMediaFileChooser mediaFileChooser,
                                 @Nonnull final QOSCommunicationService qosCommunicationService) {
        // Reads the config and both seek-over offsets from the AdsConfig singleton, and builds an
        // AdErrorReporter on the same executor that sends VMAP events.
        this(factory,
                AdsConfig.getInstance(),
                executor,
                new AdErrorReporter(executor),
                mediaFileChooser,
                qosCommunicationService,
                AdsConfig.getInstance().getSeekOverAdBreakStartOffsetInMs(),
                AdsConfig.getInstance().getSeekOverAdBreakEndOffsetInMs());
    }

    /**
     * Calculate the position type of this ad break within the title.
     *
     * @param videoDuration
     *            The total duration of the title video.
     * @return The position type of this ad break.
     */
    private AdPositionType calculateAdPositionType(@Nonnull final TimeSpan videoDuration) {
        // Zero gives PRE_ROLL, a value strictly between zero and videoDuration gives MID_ROLL, and
        // anything else gives POST_ROLL, including a value equal to the duration or a negative
        // one. With a 600 s video: 0 s is PRE_ROLL, 300 s is MID_ROLL, 600 s is POST_ROLL.
        if (mRelativePosition.isZero()) {
            return AdPositionType.PRE_ROLL;
        } else if (mRelativePosition.greaterThan(TimeSpan.ZERO)
                && mRelativePosition.lessThan(videoDuration)) {
            return AdPositionType.MID_ROLL;
        } else {
            return AdPositionType.POST_ROLL;
        }
    }

    /**
     * Get a list of all ads in an adBreak.  The list is in the following order:
     * 1) Adbuffet ads.
     * 2) AdPod ads.
     */
    private List<AdInfo> getOrderedAdInfos(@Nonnull final AdBreakInfo adBreakInfo) {

        // Copies the buffet into a new list, so appending the pod does not modify the list held by
        // the AdBreakInfo.
        final List<AdInfo> orderedAdInfos = Lists.newArrayList(adBreakInfo.getAdBuffet());

        final AdInfo adPod = adBreakInfo.getAdPod();

        // A missing pod is skipped. An empty buffet with no pod yields an empty list, and
        // initialize then creates no clips.
        if (adPod != null) {
            orderedAdInfos.add(adPod);
        }

        return orderedAdInfos;
    }

    /**
     * Given an AdInfo, parse the ad and intialize the clips
     * @param adInfo
     * @throws AdTypeException
     */
    private void initializeClips(@Nonnull final AdInfo adInfo) throws AdTypeException {
        // Clears the list so that each attempt starts from scratch; otherwise clips from an
        // earlier ad info could remain mixed in.
        mClips.clear();

        // Sequentially create ad clips and append them to the queue
        TimeSpan adClipStartTime = this.getStartTime();

        // Walks every displayable ad and then each of its creatives. The start time carries across
        // ads, so clips of later ads start after all the earlier ones.
        for (final AdInfo innerAdInfo : adInfo.getDisplayableAds()) {

            // Grab the skip controls associated with this creative
            final AdSkipInfo skipContext = innerAdInfo.getParentSkipInfo();
            // Loop over all of the creatives to create individual media entries
            for (final Creative creative : innerAdInfo.getDisplayableCreatives()) {
                if (creative.getCreativeType() == CreativeType.linear) {
                    // Only linear creatives become clips; each one gets a fresh clip from the
                    // factory.
                    final AdManagerBasedAdClip clip = mAdManagerBasedFactory.newAdClip();

                    final CreativeLinear linearCreative = CastUtils.castTo(creative,
                            CreativeLinear.class);
                    clip.initialize(linearCreative, skipContext, adClipStartTime);

                    // The start time advances before the playability checks, so a rejected clip
                    // still takes up its slot. Example: a break at 60 s with clips of 15 s and 30
                    // s, where the first has no playable file: the second clip still starts at 75
                    // s.
                    adClipStartTime = TimeSpan.add(adClipStartTime, clip.getDuration());

                    // If we can't play this ad, just send error and don't add it to the ad plan.
                    if (!mMediaFileChooser.hasPlayableFile(linearCreative.getMediaFiles())) {
                        // A rejected clip is reported and dropped rather than thrown, so the
                        // remaining creatives of this ad info still load.
                        clip.sendError(AdInfoErrorCode.MEDIA_FILE_NOT_SUPPORTED);
                    } else if (!clip.infoUrlIsSafe()) {
                        clip.sendError(AdInfoErrorCode.GENERAL_LINEAR_ERROR);
                    } else {
                        mClips.add(clip);
                    }
                } else {
                    // A non-linear creative throws AdTypeException, which abandons this whole ad
                    // info so initialize moves on to the next one. If the config says to ignore
                    // unsupported types, the creative is only logged and skipped.
                    if (!mConfig.getIgnoreUnsupportedCreativeTypes()) {
                        throw new AdTypeException(String.format(Locale.US,
                                "Received a creative that is not a linear: type: %s, adId: %s",
                                creative.getCreativeType(),
                                creative.getAdInfo().getAdId()));
                    } else {
                        DLog.warnf("Received an unsupported creative type %s",
                                creative.getCreativeType());
                    }
                }
            }
        }
        // An empty result is not an exception. initialize treats this ad info as chosen and stops
        // trying others, so the break ends up with no clips.
        if (mClips.isEmpty()) {
            DLog.logf("This ad break has no valid ads. AdId: %s", adInfo.getAdId());
        }
    }

    /**
     * Logs on the calling thread and hands the network send to the executor, so callers are not
     * blocked. A network failure is only logged and never reaches the caller.
     */
    private void sendEvent(final VmapTrackingEventType eventType) {
        DLog.logf("Sending VMAP event(%s) for AdBreakId(%s)", eventType, mAdBreakInfo.getId());
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    mAdBreakInfo.sendEvent(eventType);
                } catch (final AdNetworkException e) {
                    DLog.exceptionf(e, "Failure to send VMAP event of type: %s", eventType);
                }
            }
        });
    }

    @Override
    public void adBreakScheduled() {
        mAdBreakScheduled = true;
    }

    @Override
    @Nullable
    public AdClip findNextUnplayedClip() {

        // Returns the first clip, in list order, that is not yet played; returns null when all
        // clips are played or there are none.
        for (final AdClip clip : mClips) {
            if (!clip.isPlayed()) {
                return clip;
            }
        }

        return null;
    }

    @Override
    public TimeSpan getAbsoluteStartTime() {
        return mAbsolutePosition;
    }

    @Override
    public AdPositionType getAdPositionType() {
        return mAdPositionType;
    }

    @Override
    @Nullable
    public String getAdSystem() {
        // The ad system is taken from the first clip only; null when no clip was accepted.
        return mClips.isEmpty() ? null : mClips.get(0).getAdSystem();
    }

    @Override
    @Nonnull
    public List<AdClip> getClips() {
        // Read-only view backed by the live list, so clips rebuilt by a later initialize show
        // through it.
        return Collections.unmodifiableList(mClips);
    }

    @Override
    public TimeSpan getDuration() {
        return mDuration;
    }

    @Override
    @Nullable
    public String getId() {
        // Null-safe, so it can be called before initialize, for example from toString.
        return mAdBreakInfo != null ? mAdBreakInfo.getId() : null;
    }

    @Override
    public TimeSpan getRelativeStartTime() {
        return mRelativePosition;
    }

    @Override
    public TimeSpan getStartTime() {
        // Same value as getAbsoluteStartTime; clip chaining in initializeClips and preload both
        // start from it.
        return mAbsolutePosition;
    }

    /**
     * Initializes the ad break.
     * SSAI: the absolute position is the break offset, and the relative position is the
     * offset minus the duration of the preceding ad breaks.
     * Otherwise: the absolute and relative positions are both the break offset.
     */
    public void initialize(@Nonnull final AdBreakInfo adBreakInfo,
                           @Nonnull final TimeSpan videoDuration,
                           @Nonnull final TimeSpan adPlanDuration)
                           throws MediaException {

        // Stored first so that the error reporting in the catch blocks below can refer to this
        // break.
        this.mAdBreakInfo = Preconditions.checkNotNull(adBreakInfo);

        // The offset is resolved against the video duration in milliseconds.
        final Duration rawPosition = adBreakInfo.getOffset()
                .getDuration(videoDuration.getTotalMilliseconds());

        if (mConfig.isSSAIEnabled()) {
            this.mAbsolutePosition = TimeSpan.fromMilliseconds(
                    rawPosition.getTotalMilliseconds()
            );
            // Relative position is the absolute offset minus the ad time already accepted before
            // this break. Example: a break at 900 s, with earlier breaks totalling 60 s, gets a
            // relative position of 840 s.
            this.mRelativePosition = TimeSpan.difference(
                    mAbsolutePosition,
                    adPlanDuration
            );
        } else {
            final TimeSpan position = TimeSpan.fromMilliseconds(
                    rawPosition.getTotalMilliseconds()
            );
            this.mAbsolutePosition = position;
            this.mRelativePosition = position;
        }

        // Classification uses the relative position, so under SSAI the ad time of earlier breaks
        // does not push a break into post-roll.
        this.mAdPositionType = this.calculateAdPositionType(videoDuration);
        try {
            // Fetches the ad document. A network or parsing failure sends a VMAP error with a
            // matching code, posts a retriable error event, and aborts initialize by throwing
            // AdException, leaving the break without clips.
            mAdBreakInfo.retrieveAdInfo();
        } catch (AdNetworkException e) {
            // Send VMAP retrieval error
            sendError(AdBreakErrorCode.DOCUMENT_RETRIVAL_ERROR, null);
            AdException adException = new AdException(e);
            AdEventTransport adEventTransport = mQOSCommunicationService
                                                        .getEventTransport();
            adEventTransport.postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                                                                       adException));
            throw adException;
        } catch (AdParsingException e) {
            sendError(AdBreakErrorCode.DOCUMENT_EXTRACTION_ERROR, null);
            AdException adException = new AdException(e);
            AdEventTransport adEventTransport = mQOSCommunicationService
                                                        .getEventTransport();
            adEventTransport.postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                                                                       adException));
            throw adException;
        }

        // Create the individual clips. Ad buffet ads are tried before the AdPod, and the
        // first ad info whose clips initialize without error is used.
        for (final AdInfo adInfo : getOrderedAdInfos(adBreakInfo)) {
            // Each failure below reports an error code specific to the exception to the error
            // reporter, posts a retriable error event, clears partial clips and moves on to the
            // next ad info. If every ad info fails, the break keeps no clips and a zero duration.
            try {
                // Wrapper entities are resolved before clips are built; resolution, network and
                // parsing failures from this call map to the codes caught below.
                if (adInfo.hasUnresolvedEntities()) {
                    adInfo.resolveExternalEntities();
                }
                initializeClips(adInfo);
                // Stops at the first ad info that completes, even when it produced zero clips.
                break;
            } catch (final AdTypeException exception) {
                this.mAdErrorSender.sendError(adInfo, AdInfoErrorCode.AD_TYPE_UNSUPPORTED);
                AdEventTransport adEventTransport = mQOSCommunicationService
                                                            .getEventTransport();
                adEventTransport.postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                                                                           new AdException(exception)));
                DLog.exceptionf(exception);
                // Clear any previous clips we detected since our check later is going to check
                // for presence of clips
                mClips.clear();
            } catch (final AdResolutionException e) {
                this.mAdErrorSender.sendError(adInfo,
                        AdInfoErrorCode.NO_ADS_AFTER_FOLLOWING_WRAPPER);
                AdEventTransport adEventTransport = mQOSCommunicationService
                                                            .getEventTransport();
                adEventTransport.postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                                                                           new AdException(e)));
                DLog.exceptionf(e);
                // Cleared for the same reason as in the clause above, so no partial clips remain
                // after the failure.
                mClips.clear();
            } catch (final AdNetworkException e) {
                this.mAdErrorSender.sendError(adInfo, AdInfoErrorCode.WRAPPER_HTTP_TIMEOUT);
                AdEventTransport adEventTransport = mQOSCommunicationService
                                                            .getEventTransport();
                adEventTransport.postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                                                                           new AdException(e)));
                DLog.exceptionf(e);
                mClips.clear();
            } catch (final AdParsingException e) {
                this.mAdErrorSender.sendError(adInfo, AdInfoErrorCode.GENERAL_WRAPPER_ERROR);
                AdEventTransport adEventTransport = mQOSCommunicationService
                                                            .getEventTransport();
                adEventTransport.postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                                                                           new AdException(e)));
                DLog.exceptionf(e);
                mClips.clear();
            } catch (final com.amazon.avod.ads.api.AdException e) {
                this.mAdErrorSender.sendError(adInfo, AdInfoErrorCode.UNDEFINED_ERROR);
                AdEventTransport adEventTransport = mQOSCommunicationService
                                                            .getEventTransport();
                adEventTransport.postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                                                                           new AdException(e)));
                DLog.exceptionf(e);
                mClips.clear();
            }
        }

        // Adds only accepted clips onto mDuration, which starts at zero.
        for (final AdClip clip: mClips) {
            this.mDuration = TimeSpan.add(this.mDuration, clip.getDuration());
        }
    }

    @Override
    public boolean isAdBreakScheduled() {
        return mAdBreakScheduled;
    }

    @Override
    public boolean isAdBreakSeekOverScheduled() {
        return mAdBreakSeekOverScheduled;
    }

    @Override
    public boolean isPlayed() {
        // Returns true when every clip is played, which includes a break with no clips at all.
        for (final AdClip clip : mClips) {
            if (!clip.isPlayed()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void preload(@Nonnull final TimeSpan currentPlaybackPosition,
                        final boolean fromBeginning,
                        @Nonnull final String userAgent) {

        // Clip start offsets are made relative to the current playback position. If the break
        // starts at or before that position, the first clip starts at zero. Example: a break at
        // 120 s, position 100 s, first clip 15 s: clips start at 20 s and 35 s.
        TimeSpan absoluteClipStart = TimeSpan.ZERO;
        if (this.getStartTime().compareTo(currentPlaybackPosition) > 0) {
            absoluteClipStart = TimeSpan.difference(this.getStartTime(), currentPlaybackPosition);
        }

        for (final AdClip clip : this.getClips()) {
            clip.preload(absoluteClipStart, fromBeginning, userAgent);
            absoluteClipStart = TimeSpan.add(absoluteClipStart, clip.getDuration());
        }
    }

    @Override
    public void scheduleAdBreakSeekOver(
            @Nonnull final TimeSpan absoluteAdBreakStart,
            @Nonnull final VideoPlayer videoPlayer,
            @Nonnull final TimelineMonitor timelineMonitor,
            @Nonnull final PlaybackEventReporter playbackEventReporter,
            @Nonnull final PlaybackPmetMetricReporter playbackPmetMetricReporter) {

        // The flag is set at scheduling time, before the task has fired.
        mAdBreakSeekOverScheduled = true;
        // The end is the given start plus the summed clip duration.
        final TimeSpan absoluteAdBreakEnd = TimeSpan.add(absoluteAdBreakStart, getDuration());
        DLog.logf("ServerInsertedPlaybackSession: Scheduling AdBreak seekover."
                + " absoluteAdBreakStart: %s, absoluteAdBreakEnd: %s",
                absoluteAdBreakStart, absoluteAdBreakEnd);

        // The trigger point moves earlier by the start offset, clamped at zero, and the seek
        // target moves later by the end offset. Example: start 300000 ms, duration 30000 ms,
        // offsets 500 and 1000: the task fires at 299500 ms and seeks to 331000 ms.
        final TimeSpan adjustedAbsoluteAdBreakStart =
                TimeSpan.fromMilliseconds(Math.max(0, absoluteAdBreakStart.getTotalMilliseconds()
                        - mSeekOverAdBreakStartOffsetInMs));
        final TimeSpan adjustedAbsoluteAdBreakEnd = TimeSpan
                .fromMilliseconds(absoluteAdBreakEnd.getTotalMilliseconds()
                        + mSeekOverAdBreakEndOffsetInMs);
        // Runs when the timeline reaches the adjusted start. It seeks the player to the adjusted
        // end, then reports an AdBreakSeekOver metric that carries all four positions, and a PMET
        // metric.
        final Runnable task = () -> {
            Preconditions.checkNotNull(videoPlayer, "videoPlayer")
                .seekToManifestPosition(adjustedAbsoluteAdBreakEnd.getTotalMilliseconds(),
                                        SeekAction.SeekCause.AD_SEEK_OVER);
            final String seekMessage = String.format(Locale.US,
                    "ServerInsertedPlaybackSession: Triggering adBreak seekover."
                    + " absoluteAdBreakStart: %s, "
                    + " absoluteAdBreakEnd: %s, "
                    + " adjustedAbsoluteAdBreakStart: %s, "
                    + " adjustedAbsoluteAdBreakEnd: %s",
                    absoluteAdBreakStart, absoluteAdBreakEnd,
                    adjustedAbsoluteAdBreakStart, adjustedAbsoluteAdBreakEnd);
            Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter")
                .reportMetric("AdEvent",
                              "AdBreakSeekOver",
                              null,
                              seekMessage,
                              null);

            playbackPmetMetricReporter.reportServerInsertedStreamMetrics(
                    ServerInsertedStreamPmetMetrics.AD_BREAK_SEEK_OVER);
        };

        final long lowerWindowInMillis = adjustedAbsoluteAdBreakStart.getTotalMilliseconds();
        // Only the adjusted start is given as the trigger point; the adjusted end is used inside
        // the task as the seek target.
        final TimelineMonitoringTask timelineMonitoringTask = new TimelineMonitoringTask(
                task,
                TimeSpan.fromMilliseconds(lowerWindowInMillis),
                true,
                false);
        Preconditions.checkNotNull(timelineMonitor, "timelineMonitor").scheduleTask(videoPlayer,
                                                                               timelineMonitoringTask);
    }

    @Override
    public void sendAdBreakEnd() {
        sendEvent(VmapTrackingEventType.breakEnd);
    }

    @Override
    public void sendAdBreakStart() {
        sendEvent(VmapTrackingEventType.breakStart);
    }

    /**
     * Sends a VMAP error for this break's AdBreakInfo with the given code through the error
     * reporter.
     */
    public void sendError(@Nonnull AdBreakErrorCode adBreakErrorCode,
                          @Nullable String adBreakErrorMessage) {
        mAdErrorSender.sendVmapError(mAdBreakInfo, adBreakErrorCode);
    }

    @Override
    public void setAdTriggeredTimeStamp(@Nonnull TimeSpan timestamp) {
        this.mAdTriggeredTimestamp = Preconditions.checkNotNull(timestamp, "adTriggeredAt");
    }

    @Override
    public String toString() {
        return "AdBreak { "
                + "Id: " + this.getId() + ", "
                + "StartTime: " + this.getStartTime() + ", "
                + "Duration: " + this.getDuration() + ", "
                + "PositionType: " + this.getAdPositionType();
    }
}
