package com.amazon.avod.content.urlvending;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.playback.util.SlidingWindowEventTracker;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Decides when the content url should be switched, based on the number of failures for a resource,
 * the number of errors per error code within a time window, and the number of CDN switches within a time window.
 */
public class SmoothStreamingContentUrlSwitchingPolicy implements ContentUrlSwitchingPolicy {

    /**
     * Every failure count that is a whole multiple of this value triggers a switch; must be
     * greater than zero.
     */
    private final int mMaxErrorsForSingleResource;
    private final int mMaxNumberOfCDNSwitchesPerWindow;
    private final ImmutableMap<ContentException.ContentError, Integer> mMaxErrorsInWindowByErrorCode;
    private final TimeSpan mErrorCountWindowLength;
    private final TimeSpan mCDNSwitchCountWindowLength;

    /**
     * One sliding window per error code, created lazily on its first failure and dropped on every
     * switch.
     */
    private final Map<ContentException.ContentError, SlidingWindowEventTracker> mErrorCodeWindowMap;
    /**
     * Created lazily on first failure check; counts switches made through the public overload
     * only.
     */
    private SlidingWindowEventTracker mCDNSwitchWindow;

    /**
     * @param maxErrorsForSingleResource The number of failures on a resource after which the content url is switched.
     */
    SmoothStreamingContentUrlSwitchingPolicy(
            final int maxErrorsForSingleResource,
            final ImmutableMap<ContentException.ContentError, Integer> maxErrorsInWindowByErrorCode,
            final TimeSpan errorCountWindowLength,
            final int maxNumberOfCDNSwitchesPerWindow,
            final TimeSpan cdnSwitchCountWindowLength)
    {
        mErrorCodeWindowMap = Maps.newHashMap();

        // Zero is rejected too, since it would make the modulo check in the switch decision divide
        // by zero.
        Preconditions.checkArgument(maxErrorsForSingleResource > 0, "The max number of retries for the resource cannot be negative");
        mMaxErrorsForSingleResource = maxErrorsForSingleResource;

        Preconditions.checkArgument(maxNumberOfCDNSwitchesPerWindow > 0, "The max number of retries before disabling CDN switch should be greater than 0");
        mMaxNumberOfCDNSwitchesPerWindow = maxNumberOfCDNSwitchesPerWindow;

        Preconditions.checkNotNull(maxErrorsInWindowByErrorCode, "Cannot have a null map of ContentErrors to threshold values");
        for (int threshold : maxErrorsInWindowByErrorCode.values()) {
            Preconditions.checkArgument(threshold > 0, "The max number of retries for threshold of errors cannot be negative");
        }
        mMaxErrorsInWindowByErrorCode = maxErrorsInWindowByErrorCode;

        mErrorCountWindowLength = errorCountWindowLength;

        mCDNSwitchCountWindowLength = cdnSwitchCountWindowLength;
    }

    /**
     * Called when the content url has been switched.
     */
    @Override
    public void onSwitchContentUrl() {
        //Clear the map and start over.
        //On a switch we need to reset stats around the failure count.
        mErrorCodeWindowMap.clear();
    }

    /**
     * Whether the app should switch the endpoint from which players are pulling manifests and fragments.
     * This class does not keep track of which resource the app is currently on,
     * it is up to the caller to be able to do that and signify a change in resource.
     *
     * @param failureCount The number of times the app has failed to obtain this resource.
     */
    @Override
    public boolean shouldSwitchContentUrlOnFailure(final int failureCount, final ContentException failureCause) {
        TimeSpan now = TimeSpan.now();
        boolean shouldSwitch = shouldSwitchContentUrlOnFailure(failureCount, failureCause, now);
        if (shouldSwitch) {
            // Only the public overload records the switch, so calls with an explicit time in tests
            // don't consume the switch budget.
            mCDNSwitchWindow.recordEvent(now);
        }

        return shouldSwitch;
    }

    boolean shouldSwitchContentUrlOnFailure(final int failureCount, final ContentException failureCause, final TimeSpan now) {
        if (mCDNSwitchWindow == null) {
            mCDNSwitchWindow = new SlidingWindowEventTracker(mCDNSwitchCountWindowLength, mMaxNumberOfCDNSwitchesPerWindow);
        }

        // If we have disabled CDN switching then we should not try to failover to another CDN irrespective of error code
        if (mCDNSwitchWindow.isEventCountGreaterThanOrEqualToThreshold()) {
            return false;
        }

        ContentException.ContentError errorCode = failureCause.getErrorCode();
        if (mMaxErrorsInWindowByErrorCode.containsKey(errorCode)) {

            SlidingWindowEventTracker eventStatsWindow = mErrorCodeWindowMap.get(errorCode);
            if (eventStatsWindow == null) {
                eventStatsWindow = new SlidingWindowEventTracker(mErrorCountWindowLength, mMaxErrorsInWindowByErrorCode.get(errorCode));
                mErrorCodeWindowMap.put(errorCode, eventStatsWindow);
            }

            eventStatsWindow.recordEvent(now);
            // Greater than, not equal: with a threshold of 3, the fourth error of that code in the
            // window switches.
            if (eventStatsWindow.isEventCountGreaterThanThreshold()) {
                return true;
            }
        }

        // Example with a limit of 3: counts 3, 6 and 9 switch, counts 1, 2, 4 do not, and 0 never
        // does.
        return (failureCount != 0) && (failureCount % mMaxErrorsForSingleResource) == 0;
    }
}
