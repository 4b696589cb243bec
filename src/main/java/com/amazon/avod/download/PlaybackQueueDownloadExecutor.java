package com.amazon.avod.download;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.userdownload.internal.PlaybackDownloadJob;
import com.amazon.avod.userdownload.internal.PlaybackDownloadQueueManager;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Executes download and delete tasks for a {@link PlaybackDownloadQueueManager}. Enforces at-most
 * one download or deletion at a time, but they may run at the same time as one another.
 */
public class PlaybackQueueDownloadExecutor {
    private final PlaybackDownloadQueueManager mDownloadQueue;
    private final PlaybackDownloadListenerInternal mDownloadListener;
    private final PlaybackQueueDownloadExecutorTaskFactory mTaskFactory;
    private final ExecutorService mDownloadExecutor;
    private final ExecutorService mDeleteExecutor;
    private final DownloadTaskRunner mDownloadTaskRunner;
    private final DownloadTaskRunner mDeletionTaskRunner;
    private final Object mTaskLock = new Object();

    PlaybackQueueDownloadExecutor(
            final PlaybackQueueDownloadExecutorTaskFactory taskFactory,
            final PlaybackDownloadQueueManager downloadQueue,
            final PlaybackDownloadListenerInternal downloadListener,
            final ExecutorService downloadExecutor,
            final ExecutorService deleteExecutor) {
        mTaskFactory = Preconditions.checkNotNull(taskFactory, "taskFactory");
        mDownloadQueue = Preconditions.checkNotNull(downloadQueue, "downloadQueue");
        mDownloadListener = Preconditions.checkNotNull(downloadListener, "downloadListener");
        mDownloadExecutor = Preconditions.checkNotNull(downloadExecutor, "downloadExecutor");
        mDeleteExecutor = Preconditions.checkNotNull(deleteExecutor, "deleteExecutor");
        // Each runner has its own provider and executor. This allows one download and one deletion
        // to run at the same time.
        mDownloadTaskRunner = new DownloadTaskRunner(new DownloadTaskProvider());
        mDeletionTaskRunner = new DownloadTaskRunner(new DeletionTaskProvider());
    }

    // Called with mTaskLock held
    private void refreshCurrentTask(
            final Optional<PlaybackDownloadJob> nextTask,
            final DownloadTaskRunner taskRunner,
            final ExecutorService taskExecutor) {

        // If the currently executing task is no longer the optimal candidate, or if there is
        // no currently executing task, start down the path of refreshing it
        if (taskRunner.mExecutingTask == null
                || !taskRunner.mExecutingTask.getItem().isEquivalent(nextTask.orNull())) {

            // Cancel the currently executing task if there is one
            if (taskRunner.mExecutingTask != null) {
                // Cancelling only signals the running task. The runner it belongs to either stops
                // on the bumped request ID or picks up the next task when it polls again.
                taskRunner.mExecutingTask.cancel();
            }

            // Increment the request ID when we request a new item. This lets us synchronize
            // between requesters and the execution thread to ensure that we definitely have
            // some execution thread queried for a state update upon changing state.
            taskRunner.mLatestRequestId++;

            // Submit the current task runner for execution on the download thread
            taskExecutor.execute(taskRunner);
        }
    }

    /**
     * Refresh the current task. This will attempt to execute the next optimal task, canceling any
     * currently executing tasks that have been made invalid by the queue's current state.
     */
    public void refreshCurrentTask() {
        // Both candidates are read before taking mTaskLock, so queue queries never run while the
        // lock is held.
        final Optional<PlaybackDownloadJob> nextDeletion = mDownloadQueue.getNextDeletion();
        final Optional<PlaybackDownloadJob> nextDownload = mDownloadQueue.getNextDownload();
        synchronized (mTaskLock) {
            refreshCurrentTask(nextDeletion, mDeletionTaskRunner, mDeleteExecutor);
            refreshCurrentTask(nextDownload, mDownloadTaskRunner, mDownloadExecutor);
        }
    }

    /**
     * Drives one queue, deletion or download, on its own executor. mExecutingTask and both request
     * IDs are read and written only while mTaskLock is held, so refresh calls and the worker
     * thread see one consistent state.
     */
    private class DownloadTaskRunner implements Runnable {
        private final Provider<Optional<PlaybackDownloadExecutorTask>> mTaskProvider;
        private PlaybackDownloadExecutorTask mExecutingTask;
        private long mLastProcessedRequestId;
        private long mLatestRequestId;

        DownloadTaskRunner(
                final Provider<Optional<PlaybackDownloadExecutorTask>> taskProvider) {
            mTaskProvider = Preconditions.checkNotNull(taskProvider, "taskProvider");
        }

        @Override
        public void run() {
            // The request ID is captured once at start. A refresh that bumps mLatestRequestId
            // later makes this run stop after its current task and leave the work to the run that
            // refresh submitted.
            long latestRequestId;
            synchronized (mTaskLock) {
                latestRequestId = mLatestRequestId;
            }

            // While the download service is still running, continue monitoring the queue until
            // the currently executing task has changed.
            while (!mDownloadExecutor.isShutdown()) {
                // The provider is polled outside the lock because it queries the queue and may
                // build a task. The task is recorded as executing only under the lock, so a
                // concurrent refresh can cancel it.
                final PlaybackDownloadExecutorTask task = mTaskProvider.get().orNull();
                synchronized (mTaskLock) {
                    mExecutingTask = task;

                    // If there is no task provided, there is no work left to be done here, unless
                    // an object has requested we re-evaluate the currently running task. In this
                    // case, we will continue the loop to provide a replacement task.
                    if (task == null || latestRequestId != mLatestRequestId) {
                        // If our latest request ID was bumped, we must have a new task to execute.
                        mLastProcessedRequestId = latestRequestId;
                        return;
                    }
                }

                // The task runs outside mTaskLock, so refreshCurrentTask can cancel it mid-run
                // without waiting for it to finish.
                final TraceKey traceKey = Profiler.beginTrace(
                        Profiler.TraceLevel.INFO,
                        task.getClass().getSimpleName());
                final PlaybackDownloadExecutorTask.Result result = task.execute();
                // The listener is told the new state before the next poll, so the queue reflects
                // this result when the next item is chosen.
                mDownloadListener.updateState(task.getItem(), result.getNewState(),
                        result.getErrorCode());
                Profiler.endTrace(traceKey);
            }
        }
    }

    /**
     * A provider which is used to poll a download queue for a task, creating the task if one
     * needs to be executed.
     */
    private class DownloadTaskProvider
            implements Provider<Optional<PlaybackDownloadExecutorTask>> {
        @Override
        public Optional<PlaybackDownloadExecutorTask> get() {
            final Optional<PlaybackDownloadJob> nextItem = mDownloadQueue.getNextDownload();
            return (nextItem.isPresent())
                    ?
                            mTaskFactory.newDownloadTaskForItem(nextItem.get(), mDownloadListener)
                    : Optional.<PlaybackDownloadExecutorTask>absent();
        }
    }

    /**
     * A provider which is used to poll a download queue for a task, creating the task if one
     * needs to be executed.
     */
    private class DeletionTaskProvider
            implements Provider<Optional<PlaybackDownloadExecutorTask>> {
        @Override
        public Optional<PlaybackDownloadExecutorTask> get() {
            final Optional<PlaybackDownloadJob> nextItem = mDownloadQueue.getNextDeletion();
            return (nextItem.isPresent())
                    ? mTaskFactory.newDeleteTaskForItem(nextItem.get(), mDownloadListener)
                    : Optional.<PlaybackDownloadExecutorTask>absent();
        }
    }
}
