package com.amazon.music.metrics.service;

import com.amazon.music.metrics.service.worker.EventWorker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Strategy in which all workers are part of a shared non blocking thread pool for the service
 */
public class MetricsWorkerExecutor implements MetricsWorkerConductor {

    private ExecutorService mExecutor;

    /**
     * The pool is created on first use and again after a shutdown, so later workers can still run
     * once onAllWorkersComplete has been called.
     */
    private synchronized ExecutorService getExecutor() {
        if (null == mExecutor) {
            mExecutor = Executors.newCachedThreadPool();
        }
        return mExecutor;
    }

    @Override
    public void execute(final EventWorker worker) {
        getExecutor().execute(worker);
    }

    @Override
    public synchronized void onAllWorkersComplete() {
        if (null != mExecutor) {
            // Shutdown lets queued and running workers finish. Clearing the field makes the next
            // execute build a fresh pool instead of using a terminated one.
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

}
