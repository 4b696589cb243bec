package com.amazon.avod.threading;

/**
 * Called around each task a profiled executor runs.
 */
public interface ExecutorHook {
    /** Called on the worker thread before {@code runnable} runs. */
    void onBeforeExecute(Runnable runnable);

    /** Called on the worker thread after {@code runnable} ran; {@code throwable} is what it threw, if anything. */
    void onAfterExecute(Runnable runnable, Throwable throwable);
}
