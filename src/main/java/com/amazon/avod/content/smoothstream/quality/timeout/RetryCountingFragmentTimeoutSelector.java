/*
 * Wraps another timeout selector and lifts the fragment timeout once a download has been tried
 * more times than a set limit. Until then each request goes unchanged to the delegate; past it the
 * method logs and returns Long.MAX_VALUE, which the interface treats as no limit.
 */
package com.amazon.avod.content.smoothstream.quality.timeout;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.quality.StreamingBitrateSelectionState;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * This timeoutSelector will return MAX_VALUE for fragment timeout after certain number of tries
 */
public class RetryCountingFragmentTimeoutSelector implements FragmentTimeoutSelector {
    private final FragmentTimeoutSelector mDelegateSelector;
    private final int mTriesBeforeRemovingTimeout;

    public RetryCountingFragmentTimeoutSelector(final FragmentTimeoutSelector delegateSelector, final int triesBeforeRemovingTimeout) {
        mDelegateSelector = delegateSelector;
        // Zero is accepted; with a limit of 0 every try whose count is above 0 gets no timeout.
        Preconditions.checkState(triesBeforeRemovingTimeout >= 0, "triesBeforeRemovingTimeout must be positive!");
        mTriesBeforeRemovingTimeout = triesBeforeRemovingTimeout;
    }

    @Override
    public long getFragmentTimeoutDurationInNanos(final StreamingBitrateSelectionState streamingBitrateSelectionState, final QualityLevel selectedQualityLevel) {
        // With a limit of 2, tries 1 and 2 use the delegate's timeout and try 3 onward gets
        // Long.MAX_VALUE; a count of 0 always goes to the delegate.
        if (streamingBitrateSelectionState.getTryCount() > 0 && streamingBitrateSelectionState.getTryCount() > mTriesBeforeRemovingTimeout) {
            DLog.logf("Fragment timeout set to MAX [Try count: %d, Limit before removing timeout: %d]", streamingBitrateSelectionState.getTryCount(), mTriesBeforeRemovingTimeout);
            return Long.MAX_VALUE;
        }
        return mDelegateSelector.getFragmentTimeoutDurationInNanos(streamingBitrateSelectionState, selectedQualityLevel);
    }
}
