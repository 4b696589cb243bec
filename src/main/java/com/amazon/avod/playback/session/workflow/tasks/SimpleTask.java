package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.session.workflow.scheduler.BaseTask;
import com.amazon.avod.util.DLog;
import com.google.common.eventbus.EventBus;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * A task which just performs an action and does not provide an abort strategy.
 */
public abstract class SimpleTask extends BaseTask {
    private final ExceptionCallback mExceptionCallback;

    protected SimpleTask(@Nonnull final EventBus eventBus,
                         @Nonnull final ExceptionCallback exceptionCallback) {
        super(eventBus);
        mExceptionCallback = checkNotNull(exceptionCallback, "exceptionCallback");
    }

    @Override
    public void abort() {
        // Abort is a no-op; a running simple task always runs to completion or failure.
        DLog.devf("Trying to abort a simple task. This can't be done.");
    }

    @Override
    public final void run() {
        try {
            // Only MediaException is caught; any other exception escapes without notifying success
            // or failure.
            notifyTaskStarted();
            // Attempt the execute
            execute();
            // If we get here, notify of success
            notifyTaskSuccess();
        } catch (final MediaException mediaException) {
            // Report the failure
            mExceptionCallback.call(mediaException);
            // The callback gets the exception before the task is marked failed.
            notifyTaskFailure();
        }
    }
}
