package com.amazon.avod.playback.session.workflow.events;

import com.amazon.avod.playback.session.workflow.scheduler.Task;

/**
 * Posted on the scheduler's event bus when a task has started running.
 */
public class TaskStartedEvent extends BaseTaskEvent {
    /**
     * Carries only the task that began, so listeners can pair it with its later events.
     */
    public TaskStartedEvent(final Task task) {
        super(task);
    }
}
