package com.amazon.avod.core;

import amazon.android.di.AppInitializationTracker;

import android.content.Context;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

/**
 * Base organization for components in an application.
 */
public abstract class ApplicationComponentsBase {

    /**
     * Parameter object that encapsulates initializaton parameters.
     */
    public interface InitParams {
        Context getContext();
    }

    /**
     * Represents a task to be done during the initialization of an
     * application component.
     */
    public interface InitializationTask {

        /**
         * The initialization method.
         *
         * @throws InitializationException When something goes wrong during initialization.
         */
        void initialize() throws InitializationException;
    }

    /**
     * A list of blocking initialization calls that need to occur before anything else happens.
     */
    protected final List<InitializationTask> mBlockingCalls = Lists.newLinkedList();

    /**
     * List of background initialization calls.
     */
    protected final List<InitializationTask> mNonBlockingCalls = Lists.newLinkedList();

    /**
     * List of calls deferred until after activity initialization.
     */
    protected final List<InitializationTask> mDeferrableCalls = Lists.newLinkedList();

    /**
     * Flag set when the blocking and background initialization calls are kicked off.
     */
    protected final AtomicBoolean mInitializationStarted = new AtomicBoolean(false);

    /**
     * Latch released once the initialization tasks have been queued.
     */
    protected final CountDownLatch mWaitForAsyncInitializationToStart = new CountDownLatch(1);

    /**
     * Latch set after all core and blocking calls are complete.
     */
    protected CountDownLatch mBlockingInitializationCallsFinished;

    /**
     * Latch set after all non-blocking background calls are completed.
     */
    protected CountDownLatch mNonBlockingInitializationCallsFinished;

    /**
     * Latch set after all the deferrable calls are completed.
     */
    protected CountDownLatch mDeferrableInitializationCallsFinished;

    /**
     * Preinitialization steps.
     *
     * @param initParams Parameters to assist initialization.
     */
    protected abstract void preInitialize(@Nonnull InitParams initParams);

    /**
     * Supplies the core tasks, which run alongside the blocking calls and must complete
     * before background and deferrable calls start.
     *
     * @param initParams Parameters to assist initialization.
     * @return The components to initialize blocking.
     */
    @Nonnull
    protected abstract ImmutableList<InitializationTask> initializeCoreTasks(@Nonnull InitParams initParams);

    /**
     * Allows consumers to add background initialization calls. Background calls wait for the core and blocking init calls and
     * for application initialization. Ordering between different background init calls is NOT guaranteed. Any code that uses a
     * component in background calls must appropriately initialize it first.
     *
     * @param nonBlockingCall A non-blocking call to run in the initialization executor asynchronously.
     * @param componentName A descriptive name of the component being initialized in the call.
     */
    public void addBackgroundInitializationCall(@Nonnull final InitializationTask nonBlockingCall, @Nonnull final String componentName) {
        // All three lists may only be filled before startFullInitializationAsync runs, because
        // they are read when that call queues the work.
        Preconditions.checkNotNull(nonBlockingCall, "nonBlockingCall");
        Preconditions.checkNotNull(componentName, "componentName");

        if (mInitializationStarted.get()) {
            throw new IllegalStateException("Can't add new calls after initialization has started");
        }

        mNonBlockingCalls.add(new ProfiledInitializationTask(nonBlockingCall, "ApplicationComponents-BackgroundInit", componentName));
    }

    /**
     * @param blockingCall A blocking call to run alongside the core Components and before kicking off any background
     *                     execution.
     * @param componentName A descriptive name of the component being initialized in the call.
     */
    public void addBlockingInitializationCall(@Nonnull final InitializationTask blockingCall, @Nonnull final String componentName) {
        Preconditions.checkNotNull(blockingCall, "blockingCall");
        Preconditions.checkNotNull(componentName, "componentName");

        if (mInitializationStarted.get()) {
            throw new IllegalStateException("Can't add new calls after initialization has started");
        }

        mBlockingCalls.add(new ProfiledInitializationTask(blockingCall, "ApplicationComponents-BlockingInit", componentName));
    }

    /**
     * Begin the asynchronous initialization of {@code Components}.
     * This method will block until all blocking and background init calls have been queued
     * but it will return before the background calls finish.
     *
     * @param initParams Parameters to assist initialization.
     */
    public void startFullInitializationAsync(@Nonnull InitParams initParams) {
        Preconditions.checkNotNull(initParams, "initParams");

        preInitialize(initParams);

        // preInitialize runs before this check, so a second call still repeats preInitialize
        // before it throws.
        if (mInitializationStarted.getAndSet(true)) {
            throw new IllegalStateException("Async initialization can only be called once");
        }
        final ImmutableList<InitializationTask> coreBlockingTasks = initializeCoreTasks(initParams);
        // Counts down as each core and blocking task completes
        final CountDownLatch coreLatch = new CountDownLatch(coreBlockingTasks.size() + mBlockingCalls.size());
        // Four threads are shared by all tasks; background and deferrable tasks hold a thread
        // while they wait, so many of them can delay others.
        final ExecutorService executorService = ExecutorBuilder.newBuilderFor(this).withFixedThreadPoolSize(4).build();

        try {
            for (final InitializationTask coreBlockingTask : coreBlockingTasks) {
                executorService.execute(new InitializeRunnable(coreBlockingTask, Optional.of(coreLatch)));
            }

            // Published before the blocking calls are queued so waitForFullInitialization sees a
            // latch once the start latch opens.
            mBlockingInitializationCallsFinished = coreLatch;
            for (final InitializationTask generalBlockingTask : mBlockingCalls) {
                executorService.execute(new InitializeRunnable(generalBlockingTask, Optional.of(coreLatch)));
            }

            startFullInitializationAsyncInner(executorService, coreLatch);
        } finally {
            // shutdown only stops new submissions; tasks already queued still run. It is repeated
            // in the inner method, which is harmless.
            executorService.shutdown();
            // Released even if queuing fails, so waitForFullInitialization cannot hang on this
            // latch; the blocking latch may still be unset then.
            mWaitForAsyncInitializationToStart.countDown();
        }
    }

    @VisibleForTesting
    void startFullInitializationAsyncInner(@Nonnull final ExecutorService executorService, @Nonnull final CountDownLatch coreLatch) {
        try {
            // Created before any task is queued so each task counts down the same latch.
            mNonBlockingInitializationCallsFinished = new CountDownLatch(mNonBlockingCalls.size());
            DLog.devf("AppInit: Initializing nonBlocking background tasks");
            for (final InitializationTask nonBlockingTask : mNonBlockingCalls) {
                // Background tasks wait on the core latch and application init, but not on
                // activity init.
                executorService.execute(new WaitOnCore(coreLatch, new InitializeRunnable(nonBlockingTask,
                                                                                         Optional.of(mNonBlockingInitializationCallsFinished)),
                                                       AppInitializationTracker.getInstance(),
                                                       true, /* should wait on application initialization */
                                                       false)); /* should wait on activity initialization */
            }

            DLog.devf("AppInit: Initializing deferrable tasks");
            mDeferrableInitializationCallsFinished = new CountDownLatch(mDeferrableCalls.size());
            for (final InitializationTask deferrableTask : mDeferrableCalls) {
                // Deferrable tasks additionally wait for activity initialization.
                executorService.execute(new WaitOnCore(coreLatch, new InitializeRunnable(deferrableTask,
                                                                                         Optional.of(mDeferrableInitializationCallsFinished)),
                                                       AppInitializationTracker.getInstance(),
                                                       true, /* should wait on application initialization */
                                                       true)); /* should wait on activity initialization */
            }
        } finally {
            executorService.shutdown();
            mWaitForAsyncInitializationToStart.countDown();
        }
    }

    /**
     * Wait for the blocking initialization calls to complete.
     */
    public void waitForFullInitialization() {
        // Must wait for the start latch first; before it opens
        // mBlockingInitializationCallsFinished may still be null.
        Uninterruptibles.awaitUninterruptibly(mWaitForAsyncInitializationToStart);
        Uninterruptibles.awaitUninterruptibly(mBlockingInitializationCallsFinished);
    }

    /**
     * Decorator class to wait on the core latch before running the wrapped runnable.
     */
    static class WaitOnCore implements Runnable {
        private final Runnable mDelegate;
        private final CountDownLatch mWaitOnCore;
        private final AppInitializationTracker mAppInitializationTracker;
        private final boolean mShouldWaitOnAppInit;
        private final boolean mShouldWaitOnActivityInit;

        /**
         * Construct a new instance of {@link WaitOnCore}.
         *
         * @param waitOnCore count down latch to wait on
         * @param runnable to wrap
         * @param appInitializationTracker app init tracker
         * @param shouldWaitOnAppInit whether to wait on {@code appInitializationTracker} application init latch
         * @param shouldWaitOnActivityInit whether to wait on {@code appInitializationTracker} activity init latch
         */
        WaitOnCore(@Nonnull final CountDownLatch waitOnCore,
                   @Nonnull final Runnable runnable,
                   @Nonnull AppInitializationTracker appInitializationTracker,
                   final boolean shouldWaitOnAppInit,
                   final boolean shouldWaitOnActivityInit) {
            mDelegate = Preconditions.checkNotNull(runnable, "runnable");
            mWaitOnCore= Preconditions.checkNotNull(waitOnCore, "waitOnCore");
            mAppInitializationTracker = Preconditions.checkNotNull(appInitializationTracker, "appInitializationTracker");
            mShouldWaitOnAppInit = shouldWaitOnAppInit;
            mShouldWaitOnActivityInit = shouldWaitOnActivityInit;
        }

        @Override
        public void run() {
            final TraceKey trace = Profiler.beginTrace(Profiler.TraceLevel.VERBOSE, "WaitOnCore");
            try {
                try {
                    // On interrupt the delegate is skipped and its completion latch is never
                    // counted down; the interrupt flag is restored.
                    mWaitOnCore.await();

                    if (mShouldWaitOnAppInit) {
                        DLog.devf("AppInit: Waiting for Application Initialization");
                        mAppInitializationTracker.waitUntilAfterApplicationInitializationUninterruptibly("ApplicationComponents");
                        DLog.devf("AppInit: Finished waiting for Application Initialization");
                    }

                    if (mShouldWaitOnActivityInit) {
                        DLog.devf("AppInit: Waiting for Activity Initialization");
                        mAppInitializationTracker.waitUntilAfterActivityInitializationUninterruptibly("ApplicationComponents");
                        DLog.devf("AppInit: Finished waiting for Activity Initialization");
                    }
                } catch (final InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } finally {
                Profiler.endTrace(trace);
            }
            // Runs outside the trace so the trace measures only waiting time.
            mDelegate.run();
        }
    }

    public static class ServiceTypesFrameworkProxy implements ServiceTypesProxy.ServiceTypesProxyDelegate {

        @Override
        public Object beginTrace(String name) {
            return Profiler.beginTrace(Profiler.TraceLevel.DEBUG, name);
        }

        @Override
        public Object beginTrace(@Nonnull final String format, final Object arg) {
            return Profiler.beginTrace(Profiler.TraceLevel.DEBUG, format, arg);
        }

        @Override
        public void endTrace(final Object context) {
            // Contexts that are not TraceKeys, such as null, are ignored.
            if (context instanceof TraceKey) {
                Profiler.endTrace((TraceKey) context);
            }
        }

        @Override
        public void exception(@Nonnull final Throwable e, @Nonnull final String format, final Object... args) {
            DLog.exceptionf(e, format, args);
        }

    }

    /**
     * Small class to just wrap up a {@link com.amazon.avod.core.ApplicationComponentsBase.InitializationTask} with profiling.
     */
    private static class ProfiledInitializationTask implements InitializationTask {
        private final InitializationTask mInitializationTask;
        private final String mType;
        private final String mName;

        ProfiledInitializationTask(
                @Nonnull InitializationTask initializationTask, @Nonnull String type, @Nonnull String name) {
            mInitializationTask = Preconditions.checkNotNull(initializationTask, "initializationTask");
            mType = Preconditions.checkNotNull(type, "type");
            mName = Preconditions.checkNotNull(name, "name");
        }

        @Override
        public void initialize() throws InitializationException {
            final TraceKey trace = Profiler.beginTrace(Profiler.TraceLevel.INFO, "%s:%s", mType, mName);
            try {
                mInitializationTask.initialize();
            } finally {
                Profiler.endTrace(trace);
            }
        }
    }

    /**
     * Wrapper class for an initialization task such that any issues during the initialization will be tracked.
     */
    static final class InitializeRunnable implements Runnable {
        private final InitializationTask mInitializationTask;
        private final Optional<CountDownLatch> mOnInitializationComplete;

        public InitializeRunnable(@Nonnull final InitializationTask initializationTask,
                                  @Nonnull final Optional<CountDownLatch> onInitializationComplete) {
            mInitializationTask = initializationTask;
            mOnInitializationComplete = onInitializationComplete;
        }

        @Override
        public void run() {
            try {
                // The latch is counted down whether or not the task succeeds; an InitializationException
                // is also reported to the tracker. Runtime exceptions escape after the count down.
                mInitializationTask.initialize();
            } catch (final InitializationException e) {
                AppInitializationTracker.getInstance().notifyInitializationError(e);
            } finally {
                if (mOnInitializationComplete.isPresent()) {
                    mOnInitializationComplete.get().countDown();
                }
            }
        }
    }
}
