package com.amazon.avod.playback.session.workflow.events;

import com.amazon.avod.playback.session.workflow.scheduler.Task;

/**
 * Posted on the scheduler's event bus when a task has finished.
 */
public class TaskCompletedEvent extends BaseTaskEvent {
    /**
     * Carries only the finished task; listeners learn from it which task completed.
     */
    public TaskCompletedEvent(final Task task) {
        super(task);
    }
}
