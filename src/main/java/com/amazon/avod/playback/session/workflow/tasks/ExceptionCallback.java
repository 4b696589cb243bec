package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.media.framework.error.MediaException;

/**
 * Told of the exception a workflow task failed with, before the task is marked failed.
 */
public interface ExceptionCallback {
    /**
     * Gets the exception itself, since TaskFailedEvent is built from the task alone.
     */
    void call(MediaException exception);
}
