package com.amazon.avod.threading;

import android.os.Debug;
import android.os.SystemClock;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.amazon.avod.util.Throwables2;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Simple timer for watching promises. An event during runtime (for example, tapping on a view, or navigating to a new
 * activity) should arm the passed-in promise, which is expected to be fulfilled within a specified timeout window, or else
 * the failure is reported.
 */
public class Watchdog {
    /**
     * All {@link Promise} instances found broken, kept for later lookup
     */
    private final List<CommittedPromise> mBrokenPromises;

    /**
     * Starts false; initialize() flips it once and nothing here ever sets it back.
     */
    private final AtomicBoolean mIsInitialized;

    /** Set to true when we have had a terminal initialization error and want to ignore Promise fulfillment problems. */
    private volatile boolean mHasTerminalInitializationErrorOccurred;

    /** Selects whether a failure is reported as foreground or background. */
    private volatile boolean mHasActivityLaunched;

    /**
     * Latches after the first reported failure so that at most one bark is raised for the life of
     * this instance.
     */
    private volatile boolean mHasReportedBark;

    /** Needed for synchronization around {@link #mWatchedPromises} */
    private final Object mLock;

    /**
     * Runs every timeout check; with the default constructor this is a single thread, so checks
     * run one at a time.
     */
    private final ScheduledExecutorService mExecutor;

    /** Tracks all the promise instances which have been submitted for future assertion */
    private final BiMap<Promise, CommittedPromise> mWatchedPromises;

    /** Tracks all outstanding timers in case they need to be removed early */
    private final BiMap<Promise, ScheduledFuture<?>> mWatchedPromiseTimeouts;

    /** Constructor using a single-thread scheduled executor for the timeout checks */
    Watchdog() {
        this(ScheduledExecutorBuilder.newBuilderFor(Watchdog.class).withFixedThreadPoolSize(1).build());
    }

    /**
     * Package-private so a caller can inject its own executor, for example one that is driven
     * manually.
     */
    Watchdog(final ScheduledExecutorService executor) {
        mBrokenPromises = Collections.synchronizedList(new ArrayList<CommittedPromise>());
        mIsInitialized = new AtomicBoolean(false);
        mHasTerminalInitializationErrorOccurred = false;
        mHasActivityLaunched = false;
        mHasReportedBark = false;
        mLock = new Object();
        mWatchedPromises = HashBiMap.create();
        mWatchedPromiseTimeouts = HashBiMap.create();
        mExecutor = Preconditions.checkNotNull(executor, "executor");
    }

    public static Watchdog getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Enables Watchdog's {@link #update(Promise)} and {@link #watch(Promise)} calls; until then they are ignored.
     */
    public final void initialize() {
        // compareAndSet keeps repeated calls harmless; there is no way to disable watching again.
        mIsInitialized.compareAndSet(false, true);
    }

    /** Function meant to be overridden by subclasses to provide customized logic to run at time of timeout failure. */
    protected void onPromiseBroken(final CommittedPromise brokenPromise, final ImmutableSet<CommittedPromise> otherUnfulfilledPromises) {
        Preconditions.checkNotNull(brokenPromise, "brokenPromise");
        Preconditions.checkNotNull(otherUnfulfilledPromises, "otherUnfulfilledPromises");

        //when the debugger is connected, don't report
        if (Debug.isDebuggerConnected()) {
            // While a debugger is attached, paused threads would break every promise, so nothing
            // is logged or reported.
            return;
        }

        // Logging and recording into mBrokenPromises happen before the suppression check, so
        // suppressed failures still leave a trace.
        logDetailedPromiseInformation(brokenPromise, otherUnfulfilledPromises);
        final String promiseHeaderString = getBrokenPromiseErrorMessage(brokenPromise, otherUnfulfilledPromises);

        // If we have reported a terminal initialization error then don't bother reporting further failures.
        // If we have already reported a bark, then we should not report again as it is redundant.
        if (mHasTerminalInitializationErrorOccurred || mHasReportedBark) {
            return;
        }

        // Set before reporting, so even if the report below throws, later broken promises are not
        // reported again.
        mHasReportedBark = true;

        // terminal initialization error has not occurred so this is a valid failure
        Throwables2.propagateIfWeakMode(
                false,
                mHasActivityLaunched ? "Watchdog:Foreground" : "Watchdog:Background",
                promiseHeaderString,
                brokenPromise.mAllocationSite);
    }

    /**
     * Marks that a terminal initialization error occurred, so later broken promises are not reported.
     */
    public void onTerminalInitializationError() {
        mHasTerminalInitializationErrorOccurred = true;
    }

    /**
     * See {@link #updateInner(Promise)}. This variant discards the returned {@link ScheduledFuture}.
     * @param promise {@link Promise} whose timeout is restarted
     */
    public void update(final Promise promise) {
        updateInner(promise);
    }

    /**
     * Restarts the timeout of an already watched promise.
     * @param promise {@link Promise} whose timeout is restarted
     * @return ScheduledFuture representation of the pending task, or null if the promise is not watched or watching is disabled
     */
    ScheduledFuture<?> updateInner(final Promise promise) {
        Preconditions.checkNotNull(promise, "promise");

        // ignore this promise submission entirely if service initialization has not yet completed
        if (!mIsInitialized.get() || Debug.isDebuggerConnected()) {
            return null;
        }

        synchronized (mLock) {
            // Only promises that have a pending timer can be updated; one whose check already ran
            // is gone from this map.
            ScheduledFuture<?> futureToCancel = mWatchedPromiseTimeouts.get(promise);

            //an update is tracked by cancelling the outstanding scheduled check
            //if there are no tasks to cancel, then the promise isn't being watched
            if (futureToCancel == null) {
                return null;
            }

            // Cancelling and rescheduling under mLock means the promise is never left with two
            // live timers. The timeout restarts in full from now rather than from the original
            // commit time.
            futureToCancel.cancel(true);
            //the CommittedPromise should already be mapped to the Promise instance in mWatchedPromises,
            // so just look that one up again and set it to fail later if never fulfilled
            return assertPromiseFulfilled(promise, mWatchedPromises.get(promise));
        }
    }

    /**
     * See {@link #watchInner(Promise)}. This variant discards the returned {@link ScheduledFuture}.
     * @param promise {@link Promise} to watch.
     */
    public void watch(final Promise promise) {
        watchInner(promise);
    }

    /**
     * Schedules a check that the promise is fulfilled once its timeout elapses.
     *
     * @param promise {@link Promise} which must be fulfilled within its timeout
     * @return ScheduledFuture representation of the pending task, or null if watching is disabled
     */
    ScheduledFuture<?> watchInner(final Promise promise) {
        Preconditions.checkNotNull(promise, "promise");

        // ignore this promise submission entirely if service initialization has not yet completed
        if (!mIsInitialized.get() || Debug.isDebuggerConnected()) {
            return null;
        }

        synchronized (mLock) {
            // Watching a promise that is already watched replaces its CommittedPromise and timer
            // entries. The old ScheduledFuture is cancelled, so its check does not run later.
            final ScheduledFuture<?> previousFuture = mWatchedPromiseTimeouts.get(promise);
            if (previousFuture != null) {
                previousFuture.cancel(true);
            }
            final CommittedPromise committedPromise = new CommittedPromise(promise);
            mWatchedPromises.put(promise, committedPromise);
            return assertPromiseFulfilled(promise, committedPromise);
        }
    }

    private ScheduledFuture<?> assertPromiseFulfilled(final Promise promise, final CommittedPromise committedPromise) {
        // A zero timeout is allowed by Promise and makes the check run as soon as the executor is
        // free.
        final ScheduledFuture<?> scheduledFuture = mExecutor.schedule(new AssertPromiseFulfilled(committedPromise), promise.mTimeout, promise.mTimeoutUnits);
        // BiMap.put throws if this value is already mapped to a different key; each
        // ScheduledFuture is new, so that cannot happen here.
        mWatchedPromiseTimeouts.put(promise, scheduledFuture);
        return scheduledFuture;
    }

    private String getBrokenPromiseErrorMessage(final CommittedPromise brokenPromise, final ImmutableSet<CommittedPromise> otherUnfulfilledPromises) {
        String message =
                String.format(Locale.US, "Promise %s was not fulfilled within allowed time window.",
                        brokenPromise.toString(false));

        if (otherUnfulfilledPromises.isEmpty()) {
            // report only info on the broken promise
            return message;
        }

        // otherwise, we have other pending promises that haven't been resolved, also report that information
        final List<String> otherPromisesString = Lists.newArrayList();
        for (CommittedPromise otherPromise : otherUnfulfilledPromises) {
            otherPromisesString.add(otherPromise.toString(false));
        }

        // Sorting makes the message independent of set iteration order, so identical failures
        // produce identical text.
        Collections.sort(otherPromisesString, String.CASE_INSENSITIVE_ORDER);
        String otherInfo =
                Joiner.on(", ").join(otherPromisesString);

        message = String.format(Locale.US, "%s%nThe following promises pending on this watchdog have also not been fulfilled: %s", message, otherInfo);
        return message;
    }

    /**
     * Returns every watched promise that is neither fulfilled nor obsolete. The broken one is
     * already removed from the map, so it never appears here.
     */
    private ImmutableSet<CommittedPromise> getUnfulfilledPromises() {
        //snapshot the watched promises under the lock, then check each one outside it
        final ImmutableSet<CommittedPromise> committedPromises;
        synchronized (mLock) {
            // isFulfilled is subclass code, so it is called outside mLock on a snapshot to avoid
            // running foreign code while holding the lock.
            committedPromises = ImmutableSet.copyOf(mWatchedPromises.values());
        }

        ImmutableSet.Builder<CommittedPromise> outstandingPromisesBuilder = ImmutableSet.builder();
        for (CommittedPromise potentiallyOutstanding : committedPromises) {
            if (!potentiallyOutstanding.mPromise.isFulfilledOrObsolete()) {
                outstandingPromisesBuilder.add(potentiallyOutstanding);
            }
        }

        return outstandingPromisesBuilder.build();
    }

    private void logDetailedPromiseInformation(CommittedPromise brokenPromise,
                                               final ImmutableSet<CommittedPromise> otherUnfulfilledPromises) {
        // see if broken promise is not null
        if (brokenPromise != null) {
            // This list only grows; every broken promise stays referenced for the life of the
            // Watchdog.
            mBrokenPromises.add(brokenPromise);
            DLog.warnf("Broken Promise: %s", brokenPromise.toString(true));
        }

        // always print the remaining promises found to be unfulfilled when checking broken ones
        for (CommittedPromise promise : otherUnfulfilledPromises) {
            DLog.warnf("Pending Promise: %s", promise.toString(true));
        }
    }

    /**
     * See {@link ScheduledExecutorService#schedule(Runnable, long, TimeUnit)}
     * Checks if a promise is fulfilled asychronously, and cleans up its associated
     * "timer" at the same time.
     */
    private class AssertPromiseFulfilled implements Runnable {

        private final CommittedPromise mCommittedPromise;

        AssertPromiseFulfilled(final CommittedPromise committedPromise) {
            mCommittedPromise = Preconditions.checkNotNull(committedPromise, "promise");
        }

        @Override
        public void run() {
            //either way, the promise and its timer are released, as it should be fulfilled by the time the timer ends
            synchronized (mLock) {
                // Entries are removed before the check, so a later update() finds no timer and
                // returns null instead of reviving this promise.
                mWatchedPromises.remove(mCommittedPromise.mPromise);
                mWatchedPromiseTimeouts.remove(mCommittedPromise.mPromise);
            }

            // Checked only when the timer fires. A promise that was fulfilled earlier and then
            // became unfulfilled again still counts as broken.
            final boolean promiseFulfilled = mCommittedPromise.mPromise.isFulfilledOrObsolete();

            if (!promiseFulfilled) {
                final ImmutableSet<CommittedPromise> otherUnfulfilledPromises = getUnfulfilledPromises();
                onPromiseBroken(mCommittedPromise, otherUnfulfilledPromises);
            }
        }
    }

    /**
     * Carries the call stack where a promise was committed.
     */
    @SuppressWarnings("serial")
    private static class WatchdogTimeout extends RuntimeException {

        /**
         * Never thrown here. It is created eagerly so its stack trace records where the promise
         * was committed.
         */
        WatchdogTimeout(final String message) {
            super(message);
        }
    }

    /** A watched promise together with when and where it was committed */
    private static class CommittedPromise {

        private final Promise mPromise;
        private final long mStartTimeMillis;
        private final Throwable mAllocationSite;

        CommittedPromise(final Promise promise) {
            mPromise = Preconditions.checkNotNull(promise);
            // elapsedRealtime is monotonic and counts deep sleep, so elapsed times are not
            // affected by wall-clock changes.
            mStartTimeMillis = SystemClock.elapsedRealtime();
            mAllocationSite = new WatchdogTimeout(String.format(Locale.US, "Initialization call stack for %s", mPromise.mPromisorClazz.getSimpleName()));
        }

        private float toFractionalSeconds(final long value, final TimeUnit units) {
            // True for units finer than seconds. For example, 1500 MILLISECONDS becomes 1500 /
            // 1000 = 1.5 seconds, whereas toSeconds would truncate it to 1.
            if (TimeUnit.SECONDS.compareTo(units) > 0) {
                final long oneSecondConvertedToSource = units.convert(1L, TimeUnit.SECONDS);
                return (float) ((double)value / oneSecondConvertedToSource);
            } else {
                // Seconds and coarser units convert exactly; for example, 2 MINUTES becomes 120.
                return units.toSeconds(value);
            }
        }

        @Override
        public String toString() {
            return toString(true);
        }

        public String toString(final boolean includeExtendedInfo) {
            // For example, 2500 ms elapsed gives 2.5; dividing by 1000.0 keeps the fraction.
            final float elapsed = (float) ((SystemClock.elapsedRealtime() - mStartTimeMillis) / 1000.0);
            final float timeout = toFractionalSeconds(mPromise.mTimeout, mPromise.mTimeoutUnits);

            if (includeExtendedInfo) {
                return String.format(Locale.US, "%s (at %.1f of %.1f second timeout)", mPromise, elapsed, timeout);
            } else {
                // The short form replaces the elapsed time with BELOW or ABOVE, so the same
                // failure always produces the same text.
                return String.format(Locale.US, "%s (%s %.1f second timeout)",
                        mPromise,
                        elapsed < timeout ? "BELOW" : "ABOVE",
                        timeout);
            }
        }
    }

    private static class SingletonHolder {
        /**
         * Created lazily on first getInstance() call; the JVM's class initialization makes this
         * thread-safe without locking.
         */
        private static final Watchdog INSTANCE = new Watchdog();
    }

    /**
     * Used to record when important promises are expected to be fulfilled
     */
    public abstract static class Promise<T> {

        /**
         * Held weakly so that watching an object never keeps it alive. If it is collected, the
         * promise counts as obsolete.
         */
        protected final WeakReference<T> mPromisor;

        /**
         * Captured strongly so toString can still name the promisor after it has been collected.
         */
        private final Class<?> mPromisorClazz;

        protected final TimeUnit mTimeoutUnits;

        protected final long mTimeout;

        protected Promise(final T objectToWatch, final long timeout, final TimeUnit timeoutUnits) {
            // Both checks reject a negative timeout; zero is allowed.
            Preconditions.checkArgument(timeout >= 0, "timeout < 0 (%s)", timeout);
            mPromisor = new WeakReference<T>(Preconditions.checkNotNull(objectToWatch, "objectToWatch"));
            mPromisorClazz = objectToWatch.getClass();
            mTimeoutUnits = Preconditions.checkNotNull(timeoutUnits, "timeoutUnits");
            mTimeout = Preconditions2.checkNonNegative(timeout, "timeout");
        }

        /** Override to provide the custom criteria for when a given promise has been fulfilled */
        public abstract boolean isFulfilled(final T promisor);

        final boolean isFulfilledOrObsolete() {
            final T nullablePromisor = mPromisor.get();

            if (nullablePromisor == null) {
                // A collected promisor can no longer fulfil anything, so it is treated as done and
                // never reported.
                return true;
            }

            return isFulfilled(nullablePromisor);
        }

        @Override
        public String toString() {
            final T nullablePromisor = mPromisor.get();
            final String promisorString = nullablePromisor == null ? "Obsolete" : nullablePromisor.toString();
            final String toString = String.format(Locale.US, "%s:%s", mPromisorClazz.getSimpleName(), promisorString);
            return toString;
        }
    }
}
