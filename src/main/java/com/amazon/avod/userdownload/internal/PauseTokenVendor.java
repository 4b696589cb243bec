package com.amazon.avod.userdownload.internal;

import com.amazon.avod.threading.UIThreadUtils;
import com.amazon.avod.userdownload.PauseToken;
import com.amazon.avod.userdownload.reporting.PauseCause;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Throwables2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Coordinates management of {@link PauseToken} vending
 */
public class PauseTokenVendor {

    private final Object mLock = new Object();
    /**
     * Keyed by the token's raw inner object so causes can be counted and listed without holding on
     * to the PauseToken itself.
     */
    private final Map<Object, PauseCause> mVendedTokenCauses = Maps.newHashMap();
    /**
     * Weak keys let a token that was dropped without release be collected, which lets its guard's
     * finalizer detect and report the leak.
     */
    private final Map<PauseToken, PauseTokenGuard> mVendedTokenGuard = new WeakHashMap<>();

    public ImmutableSet<PauseCause> getVendedTokenCauses() {
        synchronized (mLock) {
            return ImmutableSet.copyOf(mVendedTokenCauses.values());
        }
    }

    public boolean hasAnyVendedTokens() {
        synchronized (mLock) {
            return !mVendedTokenCauses.isEmpty();
        }
    }

    public void releaseToken(final PauseToken pauseToken) {
        Preconditions.checkNotNull(pauseToken, "token");
        synchronized (mLock) {
            // Both maps are cleared under the lock so the cause set and guard map stay consistent
            // for concurrent requestToken calls.
            PauseTokenGuard guardedToken = mVendedTokenGuard.remove(pauseToken);
            mVendedTokenCauses.remove(pauseToken.getRawToken());

            // Mark this specific object as having been correctly released
            if(guardedToken != null) {
                guardedToken.release();
                DLog.devf("Releasing existing pause token: %s", pauseToken);
            } else {
                // No guard means the token was already released or never vended by this instance;
                // nothing else is changed besides removing any stale cause.
                DLog.devf("Could not release existing pause token (leak): %s", pauseToken);
            }
        }
    }

    public PauseToken requestToken(final PauseCause cause) {
        Preconditions.checkNotNull(cause, "cause");

        synchronized (mLock) {
            /*
             * Create new PauseToken instance from scratch, taking care to use a newly allocated inner Object instance to
             * avoid chance of collisions
             */
            PauseToken token = new PauseToken(new Object(), cause);
            // A fresh inner Object per token means two tokens with the same cause never share a
            // map key.
            mVendedTokenGuard.put(token, new PauseTokenGuard(token));
            mVendedTokenCauses.put(token.getRawToken(), token.getCause());
            DLog.devf("Created new pause token: %s", token);
            return token;
        }
    }

    private static class PauseTokenGuard {
        private volatile boolean mWasReleased = false;
        /**
         * Captured at allocation so a leak report points to where the token was created, not where
         * it was collected.
         */
        private final Throwable mAllocationSite;

        public PauseTokenGuard(final PauseToken token) {
            mAllocationSite = new RuntimeException(String.format(Locale.US, "PauseToken allocated here: %s", token));
        }

        @Override
        protected void finalize() throws Throwable {
            // Runs when the guard is collected without release having been called.
            try {
                if (!mWasReleased) {
                    /*
                     * This PauseToken was improperly released, propagate mAllocationSite to the
                     * top-most level so that we can trap this kind of stuff earlier.
                     */
                    Throwables2.propagateIfWeakMode(mAllocationSite);
                }
            } catch (final RuntimeException ex) {
                /*
                 * finalize() should never throw an exception, but we want to trap these
                 * early during development
                 */
                UIThreadUtils.reportException(ex);
            } finally {
                // Always chained, even when reporting throws, so superclass finalization still
                // happens.
                super.finalize();
            }
        }

        public void release() {
            mWasReleased = true;
        }
    }
}
