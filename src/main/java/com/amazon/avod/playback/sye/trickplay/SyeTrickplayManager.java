/*
 * Asks the player to cache trickplay thumbnails over the current domain's time range, sized from
 * the domain's duration plus a safety margin and capped at a maximum. The public constructor reads
 * the thresholds from the config singleton, while the package-private one takes them directly. The
 * domain is looked up each time startCaching runs, not at construction.
 */
package com.amazon.avod.playback.sye.trickplay;

import android.app.Activity;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.sye.SyeDomainVendingMachine;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.valvovik.sye.syeClient.ISyePlayer;

/**
 * This class manages trickplay caching for SyE content.
 */

public class SyeTrickplayManager implements TrickplayManager {

    private final Activity mActivity;
    private final ISyePlayer mSyePlayer;
    private final SyeDomainVendingMachine mSyeDomainVendingMachine;
    private final int mMinImageFidelityThresholdMillis;
    private final TimeSpan mDurationSafetyThreshold;
    private final TimeSpan mMaxCacheDuration;

    public SyeTrickplayManager(final Activity playbackActivity,
                               final ISyePlayer syePlayer,
                               final SyeDomainVendingMachine syeDomainVendingMachine)
    {
        // The fidelity threshold is narrowed from a long millisecond total to an int.
        this(playbackActivity, syePlayer, syeDomainVendingMachine,
                (int)SyeTrickplayConfig.getInstance().getMinImageFidelityThreshold().getTotalMilliseconds(),
                SyeTrickplayConfig.getInstance().getDurationSafetyThreshold(),
                SyeTrickplayConfig.getInstance().getMaxDuration());
    }

    /* package */ SyeTrickplayManager(final Activity playbackActivity,
                               final ISyePlayer syePlayer,
                               final SyeDomainVendingMachine syeDomainVendingMachine,
                               final int minImageFidelityThresholdMillis,
                               final TimeSpan durationSafetyThreshold,
                               final TimeSpan maxCacheDuration) {
        mActivity = Preconditions.checkNotNull(playbackActivity, "playbackActivity");
        mSyePlayer = Preconditions.checkNotNull(syePlayer, "syePlayer");
        mSyeDomainVendingMachine = Preconditions.checkNotNull(syeDomainVendingMachine, "syeDomainVendingMachine");
        mMinImageFidelityThresholdMillis = minImageFidelityThresholdMillis;
        mDurationSafetyThreshold = Preconditions.checkNotNull(durationSafetyThreshold, "durationSafetyThreshold");
        mMaxCacheDuration = Preconditions.checkNotNull(maxCacheDuration, "maxCacheDuration");
    }

    @Override
    public void startCaching()
    {
        final int dvrDurationMillis = mSyeDomainVendingMachine.currentSyeDomain().getDvrDurationMillis();
        final long startUtc = mSyeDomainVendingMachine.currentSyeDomain().getStartUtcMillis();
        final long durationMillis = mSyeDomainVendingMachine.currentSyeDomain().getDurationMillis();
        // A zero DVR duration is treated as having no usable window, so nothing is cached.
        if (dvrDurationMillis != 0) {
            // Example: a 3-hour program plus the 2-hour margin asks for 5 hours, which is under
            // the 6-hour cap. A 5-hour program would want 7 hours and is cut to 6.
            final long fetchDuration = Math.min(mMaxCacheDuration.getTotalMilliseconds(), durationMillis + mDurationSafetyThreshold.getTotalMilliseconds());
            DLog.logf("SyeTrickplayManager: Caching thumbnails with duration %d milliseconds", fetchDuration);
            // The range is in absolute UTC milliseconds, starting at the domain start rather than
            // the live position.
            mSyePlayer.cacheThumbnailsForInterval(startUtc, startUtc + fetchDuration);
        } else {
            DLog.logf("SyeTrickplayManager: Not caching thumbnailis due to invalid DVR window");
        }
    }
}
