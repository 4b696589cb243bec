/*
 * Holds the non-null Task that an event reports on, so listeners can tell which task started,
 * completed or failed.
 */
package com.amazon.avod.playback.session.workflow.events;

import com.amazon.avod.playback.session.workflow.scheduler.Task;
import com.google.common.base.Preconditions;

/** 
 * Base class for Task Event. 
 * 
 */

public abstract class BaseTaskEvent {
    private final Task mTask;

    protected BaseTaskEvent(final Task task) {
        mTask = Preconditions.checkNotNull(task, "task");
    }

    public final Task getTask() {
        return mTask;
    }
}
