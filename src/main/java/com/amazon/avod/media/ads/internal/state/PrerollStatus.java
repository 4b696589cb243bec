/*
 * Classifies the pre-roll case at playback start into one of five statuses, each with a
 * playability flag and a reporting name. getPrerollStatus checks in order: a non-zero start time
 * gives RESUME_POINT; a missing break or one not at zero gives NOT_AVAILABLE, as does a break with
 * no clips. Then the first clip that is not fully cached gives NOT_CACHED_NOT_REQUIRED or
 * NOT_CACHED_REQUIRED, depending on config, and otherwise the result is CACHED.
 */
package com.amazon.avod.media.ads.internal.state;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdClip;
import com.amazon.avod.media.ads.internal.AdPlaybackStateMachineContext;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.List;

public enum PrerollStatus {
    CACHED(true, "cached"),
    NOT_CACHED_REQUIRED(true, "not_cached_required"),
    NOT_CACHED_NOT_REQUIRED(false, "not_cached_not_required"),
    NOT_AVAILABLE(false, "not_available"),
    RESUME_POINT(false, "resume_point");

    /**
     * True only for CACHED and NOT_CACHED_REQUIRED.
     */
    private final boolean mIsPlayable;
    private final String mReportingName;

    PrerollStatus(final boolean isPlayable, final String reportingName) {
        mIsPlayable = isPlayable;
        mReportingName = Preconditions.checkNotNull(reportingName, "reportingName");
    }

    public String getReportingName() {
        return mReportingName;
    }

    public boolean isAvailableForPlayback() {
        return mIsPlayable;
    }

    public static PrerollStatus getPrerollStatus(final TimeSpan primaryContentStartTime,
                                                 final AdBreak adBreak,
                                                 final AdPlaybackStateMachineContext context) {
        Preconditions.checkNotNull(primaryContentStartTime, "primaryContentStartTime");
        Preconditions.checkNotNull(context, "context");

        // A non-zero start time counts as a resume, before the break is even looked at.
        if (!primaryContentStartTime.isZero()) {
            return RESUME_POINT;

        } else if (adBreak == null || !adBreak.getStartTime().equals(TimeSpan.ZERO)) {
            return NOT_AVAILABLE;

        } else {
            // Will need to check caching status of each clip
            final List<AdClip> clips = adBreak.getClips();
            if (clips.isEmpty()) {
                DLog.logf("CheckPrerollState - Ad services are vending manifests with an AdBreak and no clip. "
                        + "This is probably a bug.");
                return NOT_AVAILABLE;
            }

            final String offerType = context.getOfferType();
            // The first uncached clip decides the result; with three clips where the second is
            // uncached, the third is never checked.
            for (final AdClip clip : clips) {
                if (!clip.getCacheStatus().isFullyCached()) {
                    // The config decides per offer type whether an ad that is not ready may be
                    // skipped, making it not required.
                    if (context.getAdsConfig().shouldSkipAdIfNotReady(offerType)) {
                        return NOT_CACHED_NOT_REQUIRED;

                    } else {
                        return NOT_CACHED_REQUIRED;

                    }
                }
            }
            return CACHED;
        }
    }
}
