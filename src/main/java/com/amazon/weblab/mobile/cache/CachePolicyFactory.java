/*
 * Builds the cache policy for a client. Only the AUTO type is supported, with a time to live.
 * AutoCachePolicy turns the time to live into milliseconds once. It then checks each assignment
 * passed to applyPolicy and calls the refresher set through setListener when that assignment is
 * stale. Until a listener is set, applyPolicy does nothing.
 */
package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.settings.Interval;
import com.amazon.weblab.mobile.settings.MobileWeblabCachePolicyType;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Makes the cache policy of a client. */
public final class CachePolicyFactory {
    private CachePolicyFactory() {
    }

    public static ICachePolicy createCachePolicy(MobileWeblabCachePolicyType type, Interval ttl) {
        // Both arguments are checked before the switch, which would otherwise fail on a null type
        // without a clear message.
        if (type == null) {
            throw new IllegalArgumentException("type can't be null");
        }
        if (ttl == null) {
            throw new IllegalArgumentException("ttl can't be null");
        }
        switch (type) {
            case AUTO:
                return new AutoCachePolicy(ttl);
            // Every type other than AUTO is rejected.
            default:
                throw new IllegalArgumentException("The " + type + " cache policy is not supported");
        }
    }

    /**
     * Asks for a refresh when a read assignment is past its suggested expiration, or older than
     * the time to live when it has none.
     */
    private static final class AutoCachePolicy implements ICachePolicy {
        private final long mTtlMillis;
        /**
         * The listener is volatile because it may be set on one thread and read in applyPolicy on
         * another.
         */
        private volatile ICacheRefresher mListener;

        AutoCachePolicy(Interval ttl) {
            mTtlMillis = ttl.convertTo(TimeUnit.MILLISECONDS);
        }

        @Override
        public void setListener(ICacheRefresher listener) {
            mListener = listener;
        }

        @Override
        public void applyPolicy(TreatmentAssignment assignment) {
            // Reading the listener into a local keeps a concurrent setListener from changing it
            // between the null check and the refresh call.
            final ICacheRefresher listener = mListener;
            // Locked assignments never cause a refresh.
            if (listener == null || assignment == null || assignment.isLocked()) {
                return;
            }
            final long now = System.currentTimeMillis();
            final Date expiration = assignment.getSuggestedExpiration();
            final boolean expired;
            // A suggested expiration of zero or earlier counts as none. For example, with no
            // expiration, a one hour time to live, and a modification 90 minutes ago, 5,400,000 is
            // more than 3,600,000, so a refresh is asked for.
            if (expiration != null && expiration.getTime() > 0) {
                expired = now > expiration.getTime();
            } else {
                final Date modified = assignment.getDateModified();
                // An assignment with no modification date is always treated as expired.
                expired = modified == null || now - modified.getTime() > mTtlMillis;
            }
            if (expired) {
                listener.refresh();
            }
        }
    }
}
