package com.amazon.avod.threading;

import android.os.AsyncTask;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is a customizable implementation of Android's {@link AsyncTask}
 *
 * @param <Params>   the type of the parameters sent to the task upon execution
 * @param <Progress> the type of the progress units published during the background computation
 * @param <Result>   the type of the result of the background computation
 */
public abstract class ATVAndroidAsyncTask<Params, Progress, Result> {
    /**
     * The thread pool executor that's backing {@link ATVAndroidAsyncTask}
     */
    static final ExecutorService ASYNC_TASK_EXECUTOR =
            ExecutorBuilder.newBuilderFor(ATVAndroidAsyncTask.class)
                           .withFixedThreadPoolSize(5)
                           .allowCoreThreadExpiry(1, TimeUnit.MINUTES)
                           .build();

    /**
     * Every task instance submits through this pool, so at most five tasks run at once across the
     * whole app and further ones queue.
     */
    private static ExecutorService sAsyncTaskExecutor = ASYNC_TASK_EXECUTOR;
    /**
     * Kept separately from the delegate's own flag so isCancelled() turns true as soon as cancel()
     * is called, even before the platform task reacts.
     */
    private final AtomicBoolean mIsCancelled = new AtomicBoolean(false);

    /**
     * This is a convenience method for canceling an async task of unknown base type.
     */
    public static void cancelAsyncTaskIfNeeded(final ATVAndroidAsyncTask<?, ?, ?> asyncTask) {
        if (asyncTask == null) {
            return;
        }

        // Logs the status before cancelling, so a task that had already finished still shows up as
        // FINISHED in the log.
        DLog.logf("Async task (%s) is (%s), cancelling it",
                  asyncTask, asyncTask.getStatus());

        asyncTask.cancel(true);
    }

    /**
     * This helper method makes it less cumbersome to cancel a bunch of async tasks.
     */
    public static void cancelAsyncTasksIfNeeded(final Iterable<? extends ATVAndroidAsyncTask<?, ?, ?>> tasksToCancel) {
        // Null elements are tolerated, because each one is passed to cancelAsyncTaskIfNeeded,
        // which skips null; a null iterable itself is rejected.
        Preconditions.checkNotNull(tasksToCancel, "tasksToCancel");

        for (final ATVAndroidAsyncTask<?, ?, ?> asyncTask : tasksToCancel) {
            cancelAsyncTaskIfNeeded(asyncTask);
        }
    }

    /**
     * All platform behaviour is forwarded to this delegate; this class only adds its own
     * cancellation flag and its choice of executor.
     */
    InternalAsyncTask<Params, Progress, Result> mAsyncTaskDelegate;

    public ATVAndroidAsyncTask() {
        mAsyncTaskDelegate = new InternalAsyncTask<Params, Progress, Result>(this);
    }

    /**
     * @see AsyncTask#cancel(boolean)
     */
    public final boolean cancel(final boolean mayInterruptIfRunning) {
        // The flag is set before delegating, so callbacks that check isCancelled() see true even
        // if the delegate's cancel returns false.
        mIsCancelled.set(true);
        return mAsyncTaskDelegate.cancel(mayInterruptIfRunning);
    }

    /**
     * @see AsyncTask#doInBackground(Object[])
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * @see AsyncTask#execute(Object...)
     */
    public AsyncTask<Params, Progress, Result> execute(final Params... params) {
        // Always runs on the shared pool rather than the platform's default serial executor, so
        // tasks from different callers can run in parallel.
        return mAsyncTaskDelegate.executeOnExecutor(sAsyncTaskExecutor, params);
    }

    /**
     * @see AsyncTask#getStatus()
     */
    public final AsyncTask.Status getStatus() {
        return mAsyncTaskDelegate.getStatus();
    }

    /**
     * @see AsyncTask#isCancelled()
     */
    public final boolean isCancelled() {
        return mIsCancelled.get();
    }

    /**
     * @see AsyncTask#onCancelled()
     */
    protected void onCancelled() {

    }

    /**
     * @see AsyncTask#onCancelled(Object)
     */
    protected void onCancelled(final Result result) {
        // By default the result-carrying variant falls back to the no-argument callback, matching
        // the platform contract.
        onCancelled();
    }

    /**
     * @see AsyncTask#onPostExecute(Object)
     */
    protected void onPostExecute(final Result result) {

    }

    /**
     * @see AsyncTask#onPreExecute()
     */
    protected void onPreExecute() {

    }

    /**
     * @see AsyncTask#onProgressUpdate(Object[])
     */
    protected void onProgressUpdate(final Progress... values) {

    }

    static class InternalAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
        private final ATVAndroidAsyncTask<Params, Progress, Result> mATVAndroidAsyncTask;

        /**
         * Creates a new {@link InternalAsyncTask}
         *
         * @param asyncTask the associated {@link ATVAndroidAsyncTask}
         */
        InternalAsyncTask(final ATVAndroidAsyncTask<Params, Progress, Result> asyncTask) {
            mATVAndroidAsyncTask = asyncTask;
        }

        @Override
        protected Result doInBackground(final Params... params) {
            return mATVAndroidAsyncTask.doInBackground(params);
        }

        @Override
        protected void onCancelled() {
            mATVAndroidAsyncTask.onCancelled();
        }

        @Override
        protected void onCancelled(final Result result) {
            mATVAndroidAsyncTask.onCancelled(result);
        }

        @Override
        protected void onPostExecute(final Result result) {
            // A task cancelled after doInBackground returned is routed to onCancelled rather than
            // onPostExecute, because the wrapper's flag may be set when the platform's own flag is
            // not.
            if (mATVAndroidAsyncTask.isCancelled()) {
                onCancelled(result);
            } else {
                mATVAndroidAsyncTask.onPostExecute(result);
            }
        }

        @Override
        protected void onPreExecute() {
            mATVAndroidAsyncTask.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(final Progress... values) {
            // Uses the wrapper's flag, so updates stop from the moment cancel() is called on the
            // wrapper.
            if (mATVAndroidAsyncTask.isCancelled()) {
                // Skip progress updates, this work was canceled
                return;
            }

            mATVAndroidAsyncTask.onProgressUpdate(values);
        }
    }
}
