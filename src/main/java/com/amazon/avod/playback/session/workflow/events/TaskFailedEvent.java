package com.amazon.avod.playback.session.workflow.events;

import com.amazon.avod.playback.session.workflow.scheduler.Task;

/**
 * Posted on the scheduler's event bus when a task has failed.
 */
public class TaskFailedEvent extends BaseTaskEvent {
    /**
     * Carries only the task; the exception it failed with is not part of this event.
     */
    public TaskFailedEvent(final Task task) {
        super(task);
    }
}
