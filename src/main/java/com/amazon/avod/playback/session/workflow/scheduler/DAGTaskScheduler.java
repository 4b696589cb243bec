package com.amazon.avod.playback.session.workflow.scheduler;

import com.amazon.avod.playback.session.workflow.events.TaskCompletedEvent;
import com.amazon.avod.playback.session.workflow.events.TaskFailedEvent;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * A thread-safe implementation of {@link TaskScheduler}.
 * Uses {@link EventBus} to handle {@link Task} completion/failure and {@link ExecutorService} to schedule tasks in a thread-pool.
 */
public class DAGTaskScheduler implements TaskScheduler {
    /**
     * Task DAG Engine state object.
     */
    private enum EngineState {
        /** Started and accepting requests, but when these requests are buffered the engine is not executing them. */
        WAITING(true),

        /** Up and running, executing tasks; not accepting new requests. */
        RUNNING(false),

        /** The end plan is in progress and tasks will be buffered but not executed until it is completed. */
        STOPPING(true),

        /** A task has failed; no tasks are accepted or scheduled. */
        ERROR(false);

        private final boolean mAcceptingTasks;

        EngineState(final boolean isAcceptingTasks) {
            mAcceptingTasks = isAcceptingTasks;
        }

        public boolean isAcceptingTasks() {
            return mAcceptingTasks;
        }
    }

    /**
     * A pending or running unit of work; identity is a random UUID, so the same Task added twice
     * yields two distinct items.
     */
    private static class Item implements Comparable<Item> {
        /**
         * The task to execute.
         */
        private final Task mTask;
        /**
         * Shrinks as prerequisites complete; ordering in the tree set depends on its size, so it
         * must only change while the item is out of the set.
         */
        private final Set<Task> mDependencySet;
        private final UUID mUUID;

        public Item(final Task task, final Set<Task> dependencySet) {
            mUUID = UUID.randomUUID();
            mTask = task;
            mDependencySet = dependencySet;
        }

        @Override
        public int compareTo(final DAGTaskScheduler.Item item) {
            // Comparison stays consistent with equals: only the same UUID compares as zero, so
            // items with equal dependency counts never collapse in the TreeSet.
            if (this.equals(item)) {
                return 0;
            }

            final int thisSize = getDependencySetSize();
            // Fewer outstanding dependencies sort first; for example sizes 0 and 2 give -2, so the
            // ready item heads the set.
            final int thisDiff = thisSize - item.getDependencySetSize();
            if (thisDiff != 0) {
                return thisDiff;
            }

            // The UUID tie-break gives a total order; it does not preserve insertion order among
            // equally ready items.
            return getId().compareTo(item.getId());
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final Item item = (Item) o;
            return mUUID.equals(item.mUUID);
        }

        public int getDependencySetSize() {
            return mDependencySet.size();
        }

        public UUID getId() {
            return mUUID;
        }

        public Task getTask() {
            return mTask;
        }

        @Override
        public int hashCode() {
            return mUUID.hashCode();
        }

        /**
         * The caller must remove this item from any sorted set before calling this, since the
         * change alters its sort key.
         */
        public boolean removeDependency(final Task task) {
            return mDependencySet.remove(task);
        }
    }

    /**
     * A task that needs to execute in order to terminate the DAG engine.
     */
    private final Task mEndPlanTask;

    /**
     * The event bus used to subscribe for task events.
     */
    private final EventBus mEventBus;

    /** The current state of the DAG engine. */
    private EngineState mCurrentEngineState;

    /** This flags indicates if the end plan finishes that it should put the engine back in 'start' mode right away. */
    private boolean mShouldStartImmediately;

    /**
     * The executor service used to schedule tasks in a thread pool.
     */
    private final ExecutorService mExecutorService;

    /**
     * The maximum number of parallel tasks.
     */
    private final int mMaxConcurrentTasks;

    /**
     * A set of all pending items, ordered by the size of their dependency set.
     */
    private final SortedSet<Item> mPendingItems;

    /** A set of all the tasks buffered while stopping, released once the end plan completes. */
    private final Set<Item> mTasksWaitingForShutdownComplete;

    /** A set of all the currently running tasks. */
    private final Set<Item> mRunningItems;

    /**
     * Lock used for {@link #mPendingItems} manipulation.
     */
    private final Object mPendingTasksSetLock = new Object();

    /**
     * C'tor.
     * @param frameworkEventBus EventBus used to register for notifications
     * @param maxConcurrentTasks maximum number of tasks in parallel
     * @param executorService Executor service used to execute the tasks
     */
    public DAGTaskScheduler(final EventBus frameworkEventBus, final int maxConcurrentTasks, final ExecutorService executorService) {
        mEventBus = Preconditions.checkNotNull(frameworkEventBus, "eventBus");
        mExecutorService = Preconditions.checkNotNull(executorService, "executorService");
        mMaxConcurrentTasks = Preconditions2.checkPositive(maxConcurrentTasks, "maxConcurrentTasks");
        // A TreeSet ordered by Item.compareTo, so first() is always the item with the fewest
        // outstanding dependencies.
        mPendingItems = Sets.newTreeSet();
        mRunningItems = Sets.newHashSet();
        mTasksWaitingForShutdownComplete = Sets.newHashSet();
        mCurrentEngineState = EngineState.WAITING;
        mShouldStartImmediately = false;
        // Registered before the end-plan task exists; events for it arrive through the same bus.
        mEventBus.register(this);

        mEndPlanTask = new BaseTask(mEventBus) {
            @Override
            public void abort() {
                // Nothing to abort
            }

            @Override
            public void execute() {
                // execute() runs on an executor thread, so it takes the scheduler lock itself.
                synchronized (mPendingTasksSetLock) {
                    DLog.logf("DAGTaskScheduler - Terminate complete. Tasks waiting to be scheduled: %s", mTasksWaitingForShutdownComplete.size());

                    // Buffered tasks are only released if nothing else was queued in the meantime;
                    // otherwise they are dropped.
                    if (mPendingItems.isEmpty()) {
                        // Buffered items keep dependency sets captured at add time; any that name
                        // tasks already finished will never become ready.
                        mPendingItems.addAll(mTasksWaitingForShutdownComplete);
                        if (mShouldStartImmediately) {
                            switchStates(EngineState.RUNNING);
                            mShouldStartImmediately = false;
                        } else {
                            switchStates(EngineState.WAITING);
                        }
                    }

                    // Cleared in both branches, so buffered tasks are released at most once.
                    mTasksWaitingForShutdownComplete.clear();
                }
            }

            @Override
            public void run() {
                notifyTaskStarted();
                execute();
                notifyTaskSuccess();
            }
        };
    }

    private boolean addTaskDependingOnRunningTasks(final Task task) {
        Preconditions.checkNotNull(task, "task");

        synchronized (mPendingTasksSetLock) {
            // getRunningTasks() returns a fresh set, so later edits to this item's dependencies do
            // not touch mRunningItems.
            Set<Task> dependencySet = getRunningTasks(); // make a copy of the running tasks
            return mPendingItems.add(new Item(task, dependencySet));
        }
    }

    private boolean addTaskDependingOnScheduledTasks(final Task task) {
        Preconditions.checkNotNull(task, "task");

        synchronized (mPendingTasksSetLock) {
            Set<Task> dependencySet = getRunningTasks(); // make a copy of the running tasks
            // Depends on every pending task as well, so it runs last among what is currently
            // queued.
            for (Item item : mPendingItems) { // add all the pending tasks
                dependencySet.add(item.getTask());
            }
            return mPendingItems.add(new Item(task, dependencySet));
        }
    }

    private boolean addTaskToPendingItems(final Task task, final Set<Task> dependencies) {
        // While stopping, requests are parked and only join the graph once the end plan task's
        // execute() releases them.
        if (mCurrentEngineState == EngineState.STOPPING) {
            return mTasksWaitingForShutdownComplete.add(new Item(task, dependencies));
        }

        return mPendingItems.add(new Item(task, dependencies));
    }

    private Set<Task> getRunningTasks() {
        synchronized (mPendingTasksSetLock) {
            Set<Task> out = Sets.newHashSet();
            for (Item item : mRunningItems) {
                out.add(item.getTask());
            }
            return out;
        }
    }

    /**
     * Update the Dependency Set for remaining Tasks.
     *
     * @param task
     *            task that has been completed.
     */
    private void markCompleted(final Task task) {
        synchronized (mPendingTasksSetLock) {
            final Iterator<Item> iterator = mPendingItems.iterator();
            final List<Item> toAdd = Lists.newArrayList();

            // Pending items need to be removed, modified, and then readded to the set.
            while (iterator.hasNext()) {
                final Item item = iterator.next();
                // remove() returns true only when the task was a dependency, so untouched items
                // are never re-sorted.
                if (item.removeDependency(task)) {
                    toAdd.add(item);
                    // The item is taken out before its key changes; re-inserting modified items
                    // afterwards keeps the TreeSet ordering valid.
                    iterator.remove();
                }
            }
            mPendingItems.addAll(toAdd);
        }
    }

    private Item popDependency() {
        synchronized (mPendingTasksSetLock) {
            final Item item;
            if (mPendingItems.size() > 0) {
                // Only the head needs checking: if the item with the fewest dependencies has any,
                // no pending item is ready.
                item = mPendingItems.first();
            } else {
                return null;
            }

            // the first element is only taken if it has no dependencies
            if (item.getDependencySetSize() == 0) {
                mPendingItems.remove(item);
                return item;
            }

            return null;
        }
    }

    /**
     * Remove the completed task from running items.
     * For other tasks, update the dependency set as it could be using completed task as a dependency.
     *
     * @param task
     *            task that has been completed.
     */
    private void removeFinishedTask(final Task task) {
        synchronized (mPendingTasksSetLock) {
            final Iterator<Item> iterator = mRunningItems.iterator();

            while (iterator.hasNext()) {
                final Item item = iterator.next();

                if (task.equals(item.getTask())) {
                    // Dependents are updated only for tasks found among running items; a
                    // completion event for a task not scheduled here changes nothing.
                    markCompleted(task);
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private void switchStates(final EngineState newState) {
        DLog.logf("DAGTaskScheduler - Transition from %s TO %s", mCurrentEngineState, newState);
        mCurrentEngineState = newState;
    }

    /**
     * Start scheduling pending tasks if there is a space for running tasks.
     */
    private void trySchedule() {
        synchronized (mPendingTasksSetLock) {
            // STOPPING still schedules, so the abort task and end plan can run.
            if (mCurrentEngineState == EngineState.WAITING || mCurrentEngineState == EngineState.ERROR) {
                return;
            }

            // Fills free slots until the limit is reached or no ready item remains; for a limit of
            // 3 with 1 running, at most 2 are submitted.
            while (mRunningItems.size() < mMaxConcurrentTasks) {
                final Item item = popDependency();

                if (item != null) {
                    mRunningItems.add(item);

                    DLog.logf("DAG submitting %s thread count %s < thread max %s",
                            item.getTask().getClass(), mRunningItems.size(), mMaxConcurrentTasks);

                    // Submitted while holding the lock; a direct executor would run the task, and
                    // its synchronous events, on this thread.
                    mExecutorService.submit(item.getTask());
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Add a task to the scheduler.
     * @param task {@link Task} to be scheduled.
     * @param requiredTasks Set of existing tasks we need to wait for before executing the new task.
     * @return true if the task is successfully added to queue; false otherwise.
     */
    @Override
    public boolean addTask(final Task task, final Task... requiredTasks) throws IllegalStateException {
        Preconditions.checkNotNull(task, "task");
        Preconditions.checkNotNull(requiredTasks, "dependencies");

        synchronized (mPendingTasksSetLock) {
            if (!mCurrentEngineState.isAcceptingTasks()) {
                DLog.errorf("DAGTaskScheduler - Trying to addTask while not accepting tasks. This is probably a bug.");
                return false;
            }

            // Dependencies are copied into a new set, so the caller's array is not retained;
            // duplicates collapse.
            return addTaskToPendingItems(task, Sets.newHashSet(requiredTasks));
        }
    }

    /**
     * Register Subscriber for onTaskCompleted.
     * @param event indicates a Task inside the task graph has finished executing
     */
    @Subscribe
    public void onTaskCompleted(final TaskCompletedEvent event) {
        Preconditions.checkNotNull(event, "taskCompletedEvent");

        synchronized (mPendingTasksSetLock) {
            // Scheduling happens outside this block, though trySchedule takes the same lock again.
            removeFinishedTask(event.getTask());
        }

        trySchedule();
    }

    /**
     * Register Subscriber for onTaskFailed.
     * @param event indicates a Task inside the task graph has encountered an error
     */
    @Subscribe
    public void onTaskFailed(final TaskFailedEvent event) {
        Preconditions.checkNotNull(event, "taskFailedEvent");

        synchronized (mPendingTasksSetLock) {
            final Task task = event.getTask();
            removeFinishedTask(task);

            // A failure during STOPPING is treated like completion so shutdown work can proceed;
            // otherwise the engine halts and stops accepting tasks.
            if (mCurrentEngineState != EngineState.STOPPING) {
                DLog.errorf("DAGTaskScheduler - %s FAILED. DAG is in ERROR state. Look for a STOPPING event, otherwise it's a bug", task.getClass().getSimpleName());
                switchStates(EngineState.ERROR);
                return;
            }
        }

        trySchedule();
    }


    /**
     * Starts processing event which will initiate scheduling of the pending tasks if the graph is not empty.
     */
    @Override
    public void startProcessing() {
        synchronized (mPendingTasksSetLock) {
            switch (mCurrentEngineState) {
                case WAITING:
                    // Set here too, so if a stop begins later the flag is reset by
                    // stopProcessingAndExecuteTask.
                    mShouldStartImmediately = true;
                    switchStates(EngineState.RUNNING);
                    trySchedule();
                    break;
                case RUNNING:
                    DLog.warnf("DAGTaskScheduler - Calling startProcessing twice. This is probably a bug.");
                    break;
                case STOPPING:
                    mShouldStartImmediately = true;
                    break;
                case ERROR:
                    // Always throws IllegalStateException; the engine cannot be restarted after a
                    // failure.
                    Preconditions.checkState(false, "EngineState.ERROR");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Schedules the tasks that need to be executed before the stop indicates shutdown.
     * It always buffers the provided end plan task.
     * @param endPlanTask indicates pre-shutdown tasks, if null tasks will still be buffered but not scheduled.
     */
    @Override
    public void stopProcessingAndExecuteTask(final Task endPlanTask) {
        synchronized (mPendingTasksSetLock) {
            // A stop cancels any pending restart request until startProcessing is called again.
            mShouldStartImmediately = false;

            if (mCurrentEngineState == EngineState.STOPPING) {
                DLog.warnf("DAGTaskScheduler - Trying to stop DAG engine while stopped. Emptying task buffer and moving on.");
                // A second stop drops requests buffered since the first one.
                mTasksWaitingForShutdownComplete.clear();

                if (endPlanTask != null) {
                    // the new end plan task runs after all running and pending tasks
                    addTaskDependingOnScheduledTasks(endPlanTask);
                    // The internal end plan waits only for the caller's task, which itself waits
                    // for everything queued before it.
                    mPendingItems.add(new Item(mEndPlanTask, Sets.newHashSet(endPlanTask)));
                }
            } else {
                switchStates(EngineState.STOPPING);

                // Pending work queued before the stop is discarded, not run.
                mPendingItems.clear();

                if (!mRunningItems.isEmpty()) {
                    // Insert a task that calls abort() on all the running Task instances
                    mPendingItems.add(new Item(new CallAbortTask(mEventBus, getRunningTasks()), Collections.<Task>emptySet()));
                }

                if (endPlanTask != null) {
                    // the provided end plan task runs after all the currently running tasks
                    addTaskDependingOnRunningTasks(endPlanTask);
                    // The internal end plan depends only on the caller's task, so buffered tasks
                    // are released after it completes.
                    mPendingItems.add(new Item(mEndPlanTask, Sets.newHashSet(endPlanTask)));
                } else {
                    // Without a caller task, the internal end plan waits only on the running tasks
                    // captured now.
                    addTaskDependingOnRunningTasks(mEndPlanTask);
                }
            }
        }

        trySchedule();
    }

    /**
     * Dummy task which only goal is to ask all the pending tasks to abort.
     */
    private static class CallAbortTask extends BaseTask {
        /**
         * A snapshot of the tasks running when the stop began; tasks started later are not
         * aborted.
         */
        private final Set<Task> mTasks;

        public CallAbortTask(final EventBus eventBus, final Set<Task> tasks) {
            super(eventBus);
            mTasks = tasks;
        }

        @Override
        public void abort() {
            // Nothing to abort
        }

        @Override
        public void execute() {
            for (Task task : mTasks) {
                task.abort();
            }
        }

        @Override
        public void run() {
            notifyTaskStarted();
            execute();
            notifyTaskSuccess();
        }
    }
}
