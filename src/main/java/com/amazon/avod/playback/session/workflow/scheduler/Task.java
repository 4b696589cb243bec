package com.amazon.avod.playback.session.workflow.scheduler;

/**
 * One step of a playback session's workflow, run by a {@link TaskScheduler} once the tasks it depends on are done.
 * It reports its start, success or failure on the scheduler's event bus.
 */
public interface Task extends Runnable {
    /**
     * Asks the task to stop what it is doing: the scheduler is shutting down. A task that already finished ignores it.
     */
    void abort();
}
