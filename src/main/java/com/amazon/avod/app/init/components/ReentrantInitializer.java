package com.amazon.avod.app.init.components;

import amazon.android.di.AppInitializationTracker;

import com.amazon.avod.core.InitializationException;
import com.amazon.avod.threading.ProfiledThread;
import com.amazon.avod.util.InitializationLatch;

import java.util.Locale;

/**
 * {@link ReentrantInitializer} encapsulates the logic for asynchronous initialization of a component
 * or group of components. This class is analogous to {@link InitializationLatch}, except
 * that initialization can be lazily triggered.
 *
 * Protects against double-initialization via {@link #mStartInitializationLock}.
 */
public abstract class ReentrantInitializer {
    /**
     * Used by dependees to wait for initialization of depended upon types.
     */
    protected final InitializationLatch mDependenciesLatch;
    private final Object mStartInitializationLock = new Object();
    private boolean mHasInitializationStarted;

    protected ReentrantInitializer() {
        mHasInitializationStarted = false;
        mDependenciesLatch = new InitializationLatch(String.format(Locale.US, "%s:%s", this.getClass().getSimpleName(), "Dependencies"));
    }

    /**
     * Trigger asynchronous initialization of components. Initialization only starts once; any
     * {@link InitializationException} is reported to the {@link AppInitializationTracker}.
     */
    public void startInitializationAsync()
    {
        // The flag is checked and set under one lock, so concurrent callers start at most one
        // initialization thread; later calls return immediately, even after initialization
        // finished or failed.
        synchronized (mStartInitializationLock) {
                if (mHasInitializationStarted) {
                    return;
                }

            class RunInitialization implements Runnable {
                @Override
                public void run() {
                    // The worker blocks until dependencies release the latch, so initialize()
                    // never runs before them; the calling thread is never blocked.
                    mDependenciesLatch.waitOnInitializationUninterruptibly();

                    try {
                        initialize();
                    } catch (final InitializationException ex) {
                        AppInitializationTracker.getInstance().notifyInitializationError(ex);
                    }
                }
            }

            ProfiledThread.startFor(new RunInitialization(), String.format(Locale.US,
                    "%s:%s", "Initialize", this.getClass().getSimpleName()));
            // Set only after the thread starts; if startFor throws, the flag stays false and a
            // later call tries again.
            mHasInitializationStarted = true;
        }
    }

    /**
     * Runs once on a worker thread after the dependencies latch opens; a thrown
     * InitializationException goes to the tracker.
     */
    protected abstract void initialize() throws InitializationException;
}
