/*
 * Runs the weblab client's background tasks and reports any task that fails. After each task,
 * afterExecute collects the failure from one of two places. One is the throwable the pool passes
 * in. The other is a task that was wrapped in a Future, which keeps its exception inside. Any
 * failure found is written to the Android log and sent as an error metric tagged with this
 * client's identifier.
 */
package com.amazon.weblab.mobile;

import android.util.Log;

import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The client's thread pool; a task that ends with an exception is logged and counted as an error
 * metric of the client.
 */
class ExceptionLoggingThreadPoolExecutor extends ThreadPoolExecutor {
    private final String mClientIdentifier;

    ExceptionLoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, String clientIdentifier) {
        // The pool settings are passed to ThreadPoolExecutor unchanged.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        mClientIdentifier = clientIdentifier;
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        Throwable failure = throwable;
        // A task run through submit() stores its exception in its Future, so the pool passes a
        // null throwable. Reading a Future that is already done with get() does not block.
        if (failure == null && runnable instanceof Future<?> && ((Future<?>) runnable).isDone()) {
            try {
                ((Future<?>) runnable).get();
            } catch (CancellationException e) {
                failure = e;
            } catch (ExecutionException e) {
                // This unwraps the exception that the task itself threw.
                failure = e.getCause();
            } catch (InterruptedException e) {
                // This restores the interrupt flag. No failure is recorded, so nothing is logged
                // for this task.
                Thread.currentThread().interrupt();
            }
        }
        if (failure != null) {
            Log.e("MobileWeblabAndroidClient", "Task failed", failure);
            // String.valueOf turns a null exception message into the text "null".
            MobileWeblabMetricTask.logErrorMetric("ExceptionLoggingThreadPoolExecutorTaskFailure",
                    String.valueOf(failure.getMessage()), mClientIdentifier);
        }
    }
}
