package com.amazon.avod.threading;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import android.os.StrictMode;

import com.amazon.avod.core.Framework;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.amazon.avod.util.ReflectionUtils;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.Sets;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>Profiles performance of locking and unlocking a specific lock instance on the underlying
 * thread.  Usage is required to be performed atomically within a single method scope:</p>
 * <hr/>
 * <pre>
 * Key key = mProfiledLock.lock("method-scope");
 * try {
 *     // do some work
 * } finally {
 *     mProfiledLock.unlock(key);
 * }
 * </pre>
 * <hr/>
 *
 * <p>Goals:</p>
 * <ul>
 *     <li>Can only {@link #lock(String)} and {@link #unlock(Key)} on the same Thread.</li>
 *     <li>Check that the instance is not being released/unlocked with a key from a different
 *     instance.</li>
 *     <li>Check that the instance is not double unlocking/releasing.</li>
 *     <li>Profile the time spent waiting on the lock and holding it.</li>
 * </ul>
 *
 * <p>Thread usage types:</p>
 * <ul>
 *     <li>{@link ThreadUsage#ANY}: lock/unlock can occur on any thread. In debug configurations
 *     a {@link StrictMode} policy that detects all violations is applied while the lock is held.</li>
 *     <li>{@link ThreadUsage#BACKGROUND_THREAD_ONLY}: must not be locked on the main thread.</li>
 * </ul>
 */
public class ProfiledLock {
    public enum ThreadUsage {
        /** Lock/unlock can occur on any thread. */
        ANY() {
            @Override
            void checkCurrentThread() {
                // No checks required
            }
        },

        /**
         * Lock/unlock can only occur on background threads.
         */
        BACKGROUND_THREAD_ONLY() {
            @Override
            void checkCurrentThread() {
                Preconditions2.checkNotMainThread();
            }
        },
        ;

        abstract void checkCurrentThread();
    }

    /**
     * Fetches the thread policy mask from {@link StrictMode}.
     */
    private static final ReflectionUtils.MethodWrapper<Integer> GET_THREAD_POLICY_MASK = new ReflectionUtils.MethodWrapperFactory<Integer>(false,
            StrictMode.class, "getThreadPolicyMask").createForInstance(StrictMode.class);

    /**
     * Memoized, so the same policy instance is built once and shared by all locks. Under it, any
     * StrictMode violation while the lock is held kills the process.
     */
    private static final Supplier<StrictMode.ThreadPolicy> DETECT_ALL_VIOLATIONS_UNDER_LOCK = Suppliers.memoize(
        new Supplier<StrictMode.ThreadPolicy>() {
            @Override
            public StrictMode.ThreadPolicy get() {
                return new StrictMode.ThreadPolicy.Builder().detectAll().penaltyDeath().build();
            }
        });

    /**
     * Tracks all the currently pending keys created by a call to {@link ProfiledLock#lock(String)}.
     */
    private final Set<Key> mPendingKeys = Sets.newHashSet();

    /**
     * The name of this lock that we will use when creating section profiles.
     */
    private final String mLockName;

    /**
     * The owning thread usage of this lock.
     */
    private final ThreadUsage mThreadUsage;

    /**
     * The actual lock instance that also allows simultaneous checks for whether or not it is
     * currently locked and owned by the current thread.
     */
    private final ReentrantLock mLock;

    /**
     * <p>Creates a new {@link ProfiledLock} instance with a specific lock.</p>
     *
     * @param owner the owning instance of this lock, whose class name is used in the lock name
     * @param threadUsage the type of {@link ThreadUsage} for this specific lock instance
     */
    public ProfiledLock(final Object owner, final ThreadUsage threadUsage) {
        checkNotNull(owner, "owner");

        mLockName = String.format(Locale.US, "%s:%s",
                owner.getClass().getSimpleName(),
                "Lock"
        );
        // A non-fair reentrant lock, so the same thread may lock again; each lock() still returns
        // its own key that must be unlocked.
        mLock = new ReentrantLock(false);
        mThreadUsage = checkNotNull(threadUsage, "threadUsage");
    }

    private int getThreadPolicyMask() {
        return GET_THREAD_POLICY_MASK.call();
    }

    /**
     * @param operation the operation that expects the lock to be held by current thread
     */
    public void checkLocked(final String operation) {
        checkNotNull(operation, "reason");

        checkState(mLock.isHeldByCurrentThread(),
                "%s lock is not help by current thread, request for: %s",
                mLockName,
                operation);
    }

    /**
     * @param operation the operation that expects the lock <em>not</em> to be held by current thread
     */
    public void checkNotLocked(final String operation) {
        checkNotNull(operation, "reason");

        checkState(!mLock.isHeldByCurrentThread(),
                "%s lock must not be held while performing %s operation",
                mLockName,
                operation);
    }

    /**
     * <p>Checks the usage of the current lock instance and then issues a {@link ReentrantLock#lock()}
     * guaranteeing per/instance lock atomicity.</p>
     *
     * <p>The returned key must be unlocked using the same lock instance on the <em>same thread</em>.</p>
     *
     * @param operation the operation requesting the lock in order to be performed
     *
     * @return the {@link Key} used to unlock this lock permit.
     */
    public Key lock(final String operation) {
        checkNotNull(operation, "reason");

        mThreadUsage.checkCurrentThread();

        final Optional<StrictMode.ThreadPolicy> currentThreadPolicyOptional;
        int currentPolicyMask = 0;

        /*
         * For ANY thread usage in debug configurations, when the lock is not already held by this
         * thread, remember the current thread policy and apply a strict one while the lock is held.
         */
        if (mThreadUsage == ThreadUsage.ANY && Framework.isDebugConfigurationEnabled() && !mLock.isHeldByCurrentThread()) {
            currentThreadPolicyOptional = Optional.of(StrictMode.getThreadPolicy());
            StrictMode.setThreadPolicy(DETECT_ALL_VIOLATIONS_UNDER_LOCK.get());

            // Read after setting the strict policy, so this is the mask under the lock, which
            // unlock() compares against.
            currentPolicyMask = getThreadPolicyMask();
            DLog.devf("Thread policy mask: %s", currentPolicyMask);
        } else {
            currentThreadPolicyOptional = Optional.absent();
        }

        // The outer trace covers both waiting and holding; the inner one ends as soon as the lock
        // is acquired.
        final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.DEBUG, "%s:%s", mLockName, operation);
        final TraceKey waitOnLockKey = Profiler.beginTrace(Profiler.TraceLevel.DEBUG, "%s:%s:WaitOnLock", mLockName, operation);

        mLock.lock();
        Profiler.endTrace(waitOnLockKey);

        final Key lockKey = new Key(traceKey, currentThreadPolicyOptional, currentPolicyMask);

        /*
         * Track the pending locks we requested, such that we can detect when we have non-paired
         * locks and unlocks.
         */
        mPendingKeys.add(lockKey);

        return lockKey;
    }

    /**
     * Issues a {@link ReentrantLock#unlock()} and ends the profile trace associated with the
     * returned {@link Key} value.
     *
     * @param key the key used to lock the lock
     */
    public void unlock(final Key key) {
        checkNotNull(key, "key");

        // Unlocking from a thread other than the one that locked fails here, before the key is
        // removed or the lock is touched.
        Preconditions2.checkCurrentThread(key.mThread);

        // The key is removed here, so unlocking twice with the same key, or using a key from
        // another lock, fails.
        checkState(mPendingKeys.remove(key),
                "Key does not fit in this lock, can only use with the original lock instance it" +
                " was acquired from: %s",
                key);

        /*
         * Restore the thread policy that was active before locking, after checking that the
         * policy mask did not change while the lock was held.
         */
        if (key.mThreadPolicyOptional.isPresent()) {
            final int finalPolicyMask = getThreadPolicyMask();

            // A weak check; a mismatch means the thread policy was changed while the lock was
            // held.
            Preconditions2.checkStateWeakly(key.mThreadPolicyMaskUnderLock == finalPolicyMask,
                "StrictMode thread policy mask does not match between lock & unlock: %s vs. %s",
                key.mThreadPolicyMaskUnderLock,
                finalPolicyMask);

            StrictMode.setThreadPolicy(key.mThreadPolicyOptional.get());
        }

        // Released after restoring the thread policy, so the policy and the lock are undone in
        // reverse order.
        mLock.unlock();
        Profiler.endTrace(key.mTraceKey);
    }

    public static class Key {
        /**
         * The thread that acquired this specific lock permit.
         */
        private final Thread mThread;

        /**
         * The profiling trace key of this specific lock permit execution, used in order to stop
         * the current profiling section.
         */
        private final TraceKey mTraceKey;

        private final Optional<StrictMode.ThreadPolicy> mThreadPolicyOptional;

        /**
         * Zero when no policy was saved; only compared when mThreadPolicyOptional is present.
         */
        private final int mThreadPolicyMaskUnderLock;

        private Key(final TraceKey traceKey, final Optional<StrictMode.ThreadPolicy> threadPolicyOptional, final int threadPolicyMaskUnderLock) {
            mTraceKey = traceKey;
            // Records the locking thread, because the key is created inside lock() on the thread
            // that took the lock.
            mThread = Thread.currentThread();
            mThreadPolicyOptional = threadPolicyOptional;
            mThreadPolicyMaskUnderLock = threadPolicyMaskUnderLock;
        }
    }
}
