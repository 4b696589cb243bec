package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.session.workflow.scheduler.BaseTask;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

/**
 * Extends {@link BaseTask} to provide an abstract group of operations for a task; it breaks
 * {@link SimpleTask}'s execute method into two methods: {@link AsyncResponseBasedTask#execute()}
 * which begins the execution of a task, which may be asynchronous, and {@link
 * AsyncResponseBasedTask#executeAbort()}, for executing any code on aborting a task before {@link
 * BaseTask#notifyTaskSuccess()} is called by this class.
 */
public abstract class AsyncResponseBasedTask extends BaseTask {
    /**
     * Receives every MediaException this task reports, both from notifyFailure and from exceptions
     * thrown by execute().
     */
    private final ExceptionCallback mExceptionCallback;

    /**
     * Constructs an instance of this class.
     *
     * @param eventBus
     *            The {@link EventBus} instance used by this task.
     * @param exceptionCallback
     *            The {@link ExceptionCallback} instance to which all errors encountered in the execution of
     *            this task are reported, explicitly via calls to {@link AsyncResponseBasedTask#notifyFailure(MediaException)} or implicitly,
     *            when the code of {@link AsyncResponseBasedTask#execute()} throws an exception.
     */
    protected AsyncResponseBasedTask(final EventBus eventBus, final ExceptionCallback exceptionCallback) {
        super(eventBus);

        mExceptionCallback = Preconditions.checkNotNull(exceptionCallback, "exceptionCallback");
    }

    /**
     * Aborting is reported as success, not failure, so the scheduler can continue; executeAbort
     * must run first so that cleanup finishes before the scheduler is notified.
     */
    @Override
    public final void abort() {
        DLog.logf("Aborting task: %s", this.getClass().getSimpleName());
        this.executeAbort();
        this.notifyTaskSuccess();
    }

    /**
     * Called on abort before success is signalled; implementations should release any
     * registrations made by execute().
     */
    public abstract void executeAbort();

    /**
     * Convenience method that subclasses can call from {@link AsyncResponseBasedTask#execute()} when they encounter errors during
     * initial execution of the task.
     *
     * This method handles emitting the exception through the {@code exceptionCallback} provided in the
     * constructor, and notifying workflow scheduler that the task has failed with
     * {@link BaseTask#notifyTaskFailure()}.
     *
     * @param exception
     *            The {@link MediaException} explaining the reason for and details of the failure.
     */
    protected void notifyFailure(final MediaException exception) {
        // The exception is checked before anything is reported, so a null argument throws and
        // neither the callback nor the failure notification happens.
        Preconditions.checkNotNull(exception, "exception");

        // The callback is invoked before the scheduler hears of the failure, so the error is on
        // record by the time the workflow reacts.
        mExceptionCallback.call(exception);
        notifyTaskFailure();
    }

    /**
     * Marks the task as started and begins {@link AsyncResponseBasedTask#execute()}, possibly
     * asynchronously; a thrown {@link MediaException} is reported as a failure.
     */
    @Override
    public final void run() {
        // Only MediaException is caught; any other runtime exception from execute() propagates out
        // of run() and is not reported via the callback.
        try {
            // Started is signalled before execute(), so an execute() that completes synchronously
            // still reports started before success or failure.
            notifyTaskStarted();

            execute();
        } catch (final MediaException e) {
            notifyFailure(e);
        }
    }
}
