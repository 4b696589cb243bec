package com.amazon.avod.media.download.plugin;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.download.internal.PlaybackDownloadQueueConfig;
import com.amazon.avod.media.download.plugin.action.ContentFetcherPluginAction;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link ContentFetcherPluginExecutor} executes a series of plugins and notifies observers about plugin completion.
 */
public class ContentFetcherPluginExecutor {

    /**
     * This class does the actual execution of the plugins, one after another, and notifies the listeners as each
     * plugin completes.  Execution stops once the runnable is canceled.
     */
    protected class StartPluginsRunnable implements Runnable {

        /**
         * Volatile because cancel is called from the caller's thread while run reads the flag on
         * the executor thread.
         */
        private volatile boolean mIsCanceled = false;

        public void cancel() {
            mIsCanceled = true;
        }

        @Override
        public void run() {
            // A runnable canceled before its thread starts skips all plugins and notifies no one.
            if (!mIsCanceled) {
                startPlugins(mPlugins, mPluginListeners);
            }
        }

        /**
         * Performs the chain of actions for a given plugin.  A chain of actions is comprised of action A follows action
         * B which follows action C.  This allows a downloader to request actions be taken in an order such as
         * <ul>
         *     <li>Wait until network is up</li>
         *     <li>Download file</li>
         * </ul>
         *
         * @param firstAction First action in the chain of actions to be taken.
         * @param plugin A plugin that holds the state for a given {@link ContentFetcherPlugin}
         * @return {@code true} if the entire chain was run or {@code false} if canceled.
         */
        private boolean performActionChain(
                final ContentFetcherPluginAction firstAction,
                final ContentFetcherPlugin plugin) {
            ContentFetcherPluginAction actionToExecute = firstAction;
            // Cancellation is checked only between actions, so an action already running always
            // finishes first.
            while (actionToExecute != null && !mIsCanceled) {
                actionToExecute = performAction(actionToExecute);
            }

            // The cleanup action runs only when the chain was stopped part way; a chain that ended
            // normally is never cleaned up.
            if (mIsCanceled && actionToExecute != null) {
                cleanupPlugin(plugin);
            }

            // A null next action means the chain ran to its end.
            return actionToExecute == null;
        }

        private Optional<TimeSpan> processPlugin(final ContentFetcherPlugin plugin) {
            // Hold the plugin lock so the plugin can't be cleared while its actions run.
            synchronized(plugin.getLock()) {
                // An already complete plugin is reported as done without running its actions.
                if (plugin.isComplete()) {
                    // Reported as taking zero time, so listeners are still told the plugin is
                    // done.
                    return Optional.of(TimeSpan.ZERO);
                }

                // Times only the action chain, not any wait for the lock.
                final Stopwatch watch = Stopwatch.createStarted(Tickers.androidTicker());
                final ContentFetcherPluginAction firstAction = plugin.getFirstAction();
                final boolean isSuccess = performActionChain(firstAction, plugin);
                // Absent means canceled part way; listeners then receive no completion for this
                // plugin.
                return isSuccess ? Optional.of(new TimeSpan(watch.stop())) : Optional.<TimeSpan>absent();
            }
        }

        private void startPlugins(
                final List<ContentFetcherPlugin> plugins,
                final List<ContentFetcherPluginExecutorListener> pluginListeners) {

            for (final ContentFetcherPlugin plugin : plugins) {
                // Plugins after a cancel are skipped with no callback.
                if (mIsCanceled) {
                    break;
                }

                final Optional<TimeSpan> timeSpanOptional = processPlugin(plugin);

                if (timeSpanOptional.isPresent()) {
                    // Notify observers that we have completed this plugin.
                    notifyListeners(pluginListeners, plugin, timeSpanOptional.get());
                }
            }
        }

        private void notifyListeners(
                final List<ContentFetcherPluginExecutorListener> pluginListeners,
                final ContentFetcherPlugin plugin,
                final TimeSpan timeSpan) {
            // Hold the listener lock so the list can't change while we iterate over it.
            synchronized(pluginListeners) {
                for(final ContentFetcherPluginExecutorListener listener : pluginListeners) {
                    listener.onDownloadComplete(plugin, timeSpan);
                }
            }
        }
    }

    /**
     * Runnable that handles clearing plugins.
     */
    protected class ClearPluginsRunnable implements Runnable {
        @Override
        public void run() {
            // Clears run in plugin order and each one waits for that plugin's chain to release its
            // lock; one failing clear does not stop the rest.
            for (ContentFetcherPlugin plugin : mPlugins) {
                // Ensure that we are synchronized with the action.
                synchronized(plugin.getLock()) {
                    try {
                        plugin.clear();
                    } catch (final Throwable th) {
                        DLog.exceptionf(th, "[ContentFetcherPluginExecutor] Could not clear plugin: %s", plugin);
                    }
                }
            }
        }
    }

    private final List<ContentFetcherPlugin> mPlugins;
    /**
     * Guarded by its own monitor; every read and write of the list holds it.
     */
    private final List<ContentFetcherPluginExecutorListener> mPluginListeners = Lists.newLinkedList();

    private final AtomicReference<StartPluginsRunnable> mCurrentStartPluginsRunnable = new AtomicReference<>();
    private final AtomicReference<ExecutorService> mExecutorService = new AtomicReference<>();

    /**
     * Written by start and read by waitForPluginsToFinish without a lock; only the most recent
     * submit is tracked.
     */
    private Future<?> mCompletionFuture;

    private final PlaybackDownloadQueueConfig mPlaybackDownloadQueueConfig = new PlaybackDownloadQueueConfig();

    private final Runnable mPluginClear = new ClearPluginsRunnable();

    /**
     * Cleanup failures are logged and swallowed so a canceled run keeps going.
     */
    private static void cleanupPlugin(final ContentFetcherPlugin plugin) {
        final Optional<ContentFetcherPluginAction> cleanupOption = plugin.getCleanupAction();
        try {
            if (cleanupOption.isPresent()) {
                cleanupOption.get().call();
            }
        } catch (final Throwable th) {
            DLog.exceptionf(th, "[ContentFetcherPluginExecutor] Could not run CleanupAction action: %s", cleanupOption);
        }
    }

    private static ContentFetcherPluginAction performAction(final ContentFetcherPluginAction action) {
        try {
            // A failing action is logged and the chain still moves on to its next action.
            action.call();
        } catch (final Throwable th) {
            DLog.exceptionf(th, "[ContentFetcherPluginExecutor] Could not run action: %s", action);
        }

        return action.next();
    }

    public ContentFetcherPluginExecutor(
            final List<ContentFetcherPlugin> plugins) {
        mPlugins = plugins;
    }

    public void addPluginListener(
            final ContentFetcherPluginExecutorListener pluginExecutorListener) {
        // Null listeners are ignored, and the contains check stops the same listener being
        // notified twice.
        if (pluginExecutorListener == null) {
            return;
        }

        synchronized(mPluginListeners) {
            if(!mPluginListeners.contains(pluginExecutorListener)) {
                mPluginListeners.add(pluginExecutorListener);
            }
        }
    }

    /**
     * Stops the currently running plugin {@link StartPluginsRunnable}.
     */
    public void cancel() {
        // Clearing the reference means a later cancel does nothing until start runs again.
        final StartPluginsRunnable oldRunnable = mCurrentStartPluginsRunnable.getAndSet(null);

        if (oldRunnable != null) {
            oldRunnable.cancel();
        }
    }

    /**
     * Starts the execution of plugins.  Plugins will start on an internal thread to ensure non blocking calls from
     * threads other than this one
     */
    public void start() {
        // Every listener is told each plugin has started before any plugin runs, on the caller's
        // thread.
        for(final ContentFetcherPlugin plugin : mPlugins) {
            synchronized(mPluginListeners) {
                for(final ContentFetcherPluginExecutorListener listener : mPluginListeners) {
                    listener.onDownloadStart(plugin);
                }
            }
        }

        final StartPluginsRunnable newRunnable = new StartPluginsRunnable();
        // Only one runnable is current; the previous one is canceled so two runs don't drive the
        // same plugins.
        final StartPluginsRunnable oldRunnable = mCurrentStartPluginsRunnable.getAndSet(newRunnable);

        if (oldRunnable != null) {
            oldRunnable.cancel();
        }

        /*
         * Plugins are executed on a different thread than the calling thread, using an executor service with a
         * single thread in the pool.  The previous executor, if any, is shut down.
         */
        final ExecutorService startPluginsExecutor =
                ExecutorBuilder.newBuilderFor(this, "PluginStart")
                        .withFixedThreadPoolSize(1)
                        .withProfilerTraceLevel(Profiler.TraceLevel.INFO)
                        .build();
        final ExecutorService oldExecutor =
                mExecutorService.getAndSet(startPluginsExecutor);

        if (oldExecutor != null) {
            // Shutdown lets a task already queued or running finish; the cancel flag above is what
            // stops it early.
            oldExecutor.shutdown();
        }

        try {
            // Shutting down right after submit still runs the submitted task, and the single
            // thread exits once it is done.
            mCompletionFuture = startPluginsExecutor.submit(newRunnable);
        } finally {
            // Make sure we can cleanup the executor!
            startPluginsExecutor.shutdown();
        }
    }

    /**
     * Waits for plugins to finish downloading.
     */
    public void waitForPluginsToFinish() {
        // A local copy so a concurrent start cannot swap the future between the null check and
        // get.
        final Future<?> completionFuture = mCompletionFuture;

        if (completionFuture == null) {
            return;
        }

        try {
            completionFuture.get(
                    mPlaybackDownloadQueueConfig.getPluginDownloadTimeoutMillis(),
                    TimeUnit.MILLISECONDS);
        } catch (final ExecutionException notWorryingOfExceptions) {
            // Failures during the plugin run are ignored here.
        } catch (final InterruptedException exception) {
            // Restores the interrupt flag that get cleared so callers can still see it.
            Thread.currentThread().interrupt();
        } catch (final TimeoutException timeoutException) {
            DLog.warnf("[ContentFetcherPluginExecutor] Timed out waiting for plugins to finish downloading");
            // A timeout only logs and counts; the plugins keep running in the background.
            Profiler.reportCounterMetric(new SimpleCounterMetric(
                    "AmazonVideo:Download:PluginTimeout"));
        }
    }
}
