/*
 * Builds the ordered list of ad breaks for a title from an AdManifest. initialize sorts the
 * manifest's break infos by resolved offset, then creates and initializes one
 * AdManagerBasedAdBreak per info. It passes each break the running total of accepted break
 * durations, and keeps a break only if its offset lies within the content duration plus a
 * two-second margin. Rejected breaks are reported for each of their ad infos and as a retriable
 * playback error. Breaks whose initialization throws are reported to the playback event reporter
 * and skipped. The running total becomes the plan duration, and the accepted breaks are sorted
 * again with AdBreakTimeBasedComparator at the end.
 */
package com.amazon.avod.media.ads.internal;

import com.amazon.avod.ads.api.AdBreakInfo;
import com.amazon.avod.ads.api.AdInfo;
import com.amazon.avod.ads.api.AdInfoErrorCode;
import com.amazon.avod.ads.api.AdManifest;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.event.AdEventTransport;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This implementation provides a structure to the Ads SDK implementation of an Ad Plan.
 * It ensures that the ad plan is formatted as expected by the rest of the framework. In cases
 * where it is not, it will correct for these issues.
 */
class AdManagerBasedAdPlan implements AdPlan {

    /**
     * Tolerance past the end of content. With a 3600 s video, a break at 3601.5 s is kept and one
     * at 3602.5 s is rejected.
     */
    private static final TimeSpan OFFSET_MARGIN = TimeSpan.fromMilliseconds(2000L);

    private final List<AdBreak> mBreaks = Lists.newLinkedList();
    /**
     * Total duration of accepted breaks only. Each new break receives the value as it stands
     * before that break is added, so SSAI relative positions subtract only earlier ad time.
     */
    private TimeSpan mAdPlanDuration = TimeSpan.ZERO;
    private final AdManagerBasedFactory mAdManagerBasedFactory;
    private final AdErrorReporter mAdErrorSender;
    /**
     * isDraper compares it with "AD_SUPPORTED".
     */
    private final String mOfferType;
    private final boolean mShowCountdownTimer;
    private final QOSCommunicationService mQOSCommunicationService;

    AdManagerBasedAdPlan(@Nonnull final AdManagerBasedFactory factory,
                         @Nonnull final AdErrorReporter adErrorSender,
                         @Nonnull final String offerType,
                         final boolean showCountdownTimer,
                         @Nonnull final QOSCommunicationService qosCommunicationService) {
        this.mAdManagerBasedFactory = Preconditions.checkNotNull(factory);
        this.mAdErrorSender = Preconditions.checkNotNull(adErrorSender);
        this.mOfferType = offerType;
        this.mShowCountdownTimer = showCountdownTimer;
        this.mQOSCommunicationService = Preconditions.checkNotNull(qosCommunicationService,
                "qosCommunicationService");
    }

    AdManagerBasedAdPlan(@Nonnull final AdManagerBasedFactory factory,
            @Nonnull final ExecutorService backgroundExecutor,
                         @Nonnull final String offerType,
                         final boolean showCountdownTimer,
                         @Nonnull final QOSCommunicationService qosCommunicationService) {
        // Builds its error reporter on the given background executor.
        this(factory, new AdErrorReporter(backgroundExecutor), offerType, showCountdownTimer,
                qosCommunicationService);
    }

    /**
     * Determine if the ad break start position lies within the primary content,
     * allowing for a small margin past its end.
     */
    private boolean isAdBreakWithinPrimaryContent(
                        @Nonnull final AdBreakInfo adBreakInfo,
                        @Nonnull final TimeSpan videoDuration) {
        // Resolves the offset the same way AdManagerBasedAdBreak.initialize does; the bound is
        // inclusive.
        final TimeSpan adBreakOffset = TimeSpan.fromMilliseconds(
                adBreakInfo.getOffset().getDuration(videoDuration.getTotalMilliseconds())
                           .getTotalMilliseconds());
        return adBreakOffset.lessThanEquals(TimeSpan.add(videoDuration, OFFSET_MARGIN));
    }

    private void reportAdBreakBeyondPrimaryContent(@Nonnull final AdBreakInfo adBreakInfo,
                            @Nonnull final TimeSpan videoDuration) {
        final String errorReason = String.format(Locale.US,
                "adBreak (%s) was not added to addPlan because it extended past "
                        + "primaryContent length %s, AdBreakPosition: %s.",
                adBreakInfo.getId(), videoDuration,
                adBreakInfo.getOffset().getDuration(videoDuration.getTotalMilliseconds()));
        DLog.logf(errorReason);
        // Send reporting for AdInfos in a AdBreakInfo.
        mAdErrorSender.sendError(adBreakInfo.getAdPod(),
                AdInfoErrorCode.PLAYER_EXPECTING_DIFFERENT_DURATION);
        AdEventTransport adEventTransport = mQOSCommunicationService
                                                    .getEventTransport();
        adEventTransport.postEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO,
                                                                   new ContentException(ContentException.ContentError.UNKNOWN_ERROR,
                                                                                        errorReason)));
        // Each buffet ad also gets the same error code, so every ad info of the dropped break is
        // reported, not only the pod.
        for (final AdInfo adBuffet: adBreakInfo.getAdBuffet()) {
            mAdErrorSender.sendError(adBuffet,
                    AdInfoErrorCode.PLAYER_EXPECTING_DIFFERENT_DURATION);
        }
    }

    /**
     * Sort all ad breaks in increasing order of start time. When no video duration is given,
     * the offsets are resolved without it.
     */
    private List<AdBreakInfo> sortAdBreaks(
            @Nonnull final List<AdBreakInfo> adBreakInfos,
            @Nullable final TimeSpan videoDuration) {
        // Sorts the given list in place and returns that same list. Collections.sort is stable, so
        // breaks with equal offsets keep their manifest order.
        Collections.sort(adBreakInfos, new Comparator<AdBreakInfo>() {
            @Override
            public int compare(final AdBreakInfo firstAdBreak, final AdBreakInfo secondAdBreak) {
                long firstStartTime = 0L;
                long secondStartTime = 0L;
                // Without a video duration, offsets are resolved by the no-argument getDuration;
                // initialize in this class always passes a duration.
                if (videoDuration == null) {
                    firstStartTime = firstAdBreak.getOffset().getDuration()
                                    .getTotalMilliseconds();
                    secondStartTime = secondAdBreak.getOffset().getDuration().getTotalMilliseconds();
                } else {
                    firstStartTime = firstAdBreak.getOffset()
                            .getDuration(videoDuration.getTotalMilliseconds())
                            .getTotalMilliseconds();
                    secondStartTime = secondAdBreak.getOffset()
                            .getDuration(videoDuration.getTotalMilliseconds())
                            .getTotalMilliseconds();
                }
                return Long.compare(firstStartTime, secondStartTime);
            }
        });
        return adBreakInfos;
    }

    // Subclasses may override this to account for the ad duration.
    protected TimeSpan getAbsoluteVideoDuration(@Nonnull final TimeSpan videoDuration,
                                                @Nonnull final TimeSpan adDuration) {
        // The base version returns the content duration unchanged; initialize calls it with the
        // plan duration accumulated so far.
        return videoDuration;
    }

    @Override
    @Nonnull
    public List<AdBreak> getBreaks() {
        return Collections.unmodifiableList(mBreaks);
    }

    @Override
    public TimeSpan getDuration() {
        return mAdPlanDuration;
    }

    @Override
    public boolean hasPlayableAds() {
        // True if any break has at least one clip; a plan whose breaks are all empty has no
        // playable ads.
        for (AdBreak ab : mBreaks) {
            if (!ab.getClips().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void initialize(@Nonnull final AdManifest adManifest,
                           @Nonnull final TimeSpan videoDuration,
                           @Nonnull final PlaybackEventReporter adRepository) {

        List<AdBreakInfo> adBreakInfos = sortAdBreaks(adManifest.getAdBreaks(), videoDuration);

        // Create the individual ad breaks
        for (final AdBreakInfo adBreakInfo : adBreakInfos) {
            try {
                // The break is fully initialized before the range check, so even a break rejected
                // below has fetched its ad document and reported its own errors.
                final AdManagerBasedAdBreak adBreak = this.mAdManagerBasedFactory.newAdBreak();
                // Passes the total of the breaks accepted so far. This depends on the sorted
                // order, so that only earlier breaks are counted.
                adBreak.initialize(adBreakInfo, videoDuration, this.mAdPlanDuration);
                TimeSpan absoluteVideoDuration = getAbsoluteVideoDuration(
                        videoDuration, mAdPlanDuration);
                // Only breaks that pass the check are kept and add their duration to the plan
                // total.
                if (isAdBreakWithinPrimaryContent(adBreakInfo, absoluteVideoDuration)) {
                    mBreaks.add(adBreak);
                    mAdPlanDuration = TimeSpan.add(mAdPlanDuration, adBreak.getDuration());
                } else {
                    reportAdBreakBeyondPrimaryContent(adBreakInfo, absoluteVideoDuration);
                }
            } catch (final MediaException e) {
                DLog.warnf("An ad break (%s) failed to initialize. Exception: %s",
                           adBreakInfo.getId(), e);
                final String extraInfo = String.format(Locale.US, "Ad Break Id: %s",
                                                       adBreakInfo.getId());
                adRepository.reportError("AdBreakInitializationError",
                        e.getMessage(), extraInfo);
            }
        }
        // Sort the accepted ad breaks by their start time.
        Collections.sort(mBreaks, AdBreakTimeBasedComparator.INSTANCE);
    }

    @Override
    public boolean isDraper() {
        // Anything other than exactly "AD_SUPPORTED", including a null offer type, returns true.
        return !"AD_SUPPORTED".equals(this.mOfferType);
    }

    @Override
    public boolean showCountdownTimer() {
        return this.mShowCountdownTimer;
    }
}
