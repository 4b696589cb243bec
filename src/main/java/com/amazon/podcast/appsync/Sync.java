package com.amazon.podcast.appsync;

import TorviLor.v1_0.ConditionElement;
import TorviLor.v1_0.WriteElement;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.amazon.podcast.ClientStates;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Networks;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides all logic needed to coordinate local data from SyncData instances with backend data by
 * generating SOA operations.
 *
 * @param <T> The type of the write method used to report/write items to backend.
 * @param <M> The type of the write metadata method used to report metadata to backend.
 * @param <D> The data type that this sync service handles
 */
public final class Sync<
        T extends WriteElement, M extends WriteElement, D, Q extends QueryParameters> {
    /**
     * One logger is shared by all Sync instances, so log lines do not show which owner they came
     * from.
     */
    private static final Logger logger = LoggerFactory.getLogger("Sync");
    /**
     * This lock guards the operations table: writing to it, reporting from it and reading client
     * state from it. A report therefore never runs while an operation is half written.
     */
    private final Object operationLock = new Object();
    /**
     * This lock is separate from operationLock, so a pending report can be cancelled without
     * waiting for a report that is in progress.
     */
    private final Object reportingFutureLock = new Object();
    private final MethodsDispatcher methodsDispatcher;

    private final String ownerId;
    private final SyncData<T, M, D, Q> syncData;
    private final ExecutorService executorService;
    /**
     * This holds only the most recently submitted report. Each new submission replaces it.
     */
    private Future reportingFuture;

    /**
     * Create a new instance of Sync. This service will provide access to a single type of app
     * data(i.e Downloads)
     *
     * @param ownerId The identifier used to identify the owner of this service
     * @param syncData The SyncData instance to be used to manage data and operations
     * @param methodsDispatcher The MethodDispatcher to be used to create and execute SOA methods
     */
    protected Sync(String ownerId, SyncData<T, M, D, Q> syncData, MethodsDispatcher methodsDispatcher) {
        this.ownerId = ownerId;
        this.syncData = syncData;
        this.methodsDispatcher = methodsDispatcher;
        // A single thread runs every task of this service in the order it was submitted. That
        // serializes the state writes, metadata writes, deletions and reports.
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Reports the current operations table to the server
     *
     * @param context The application context
     */
    private void reportOperations(Context context) {
        synchronized (operationLock) {

            // When offline, the report is dropped rather than queued. The operations stay in the
            // table until a later report is submitted.
            if (!Networks.isNetworkConnected(context)) {
                return;
            }

            methodsDispatcher.dispatch(
                    ownerId,
                    syncData.reportOperationMethods());
        }
    }

    /**
     * Writes an element into the operations table, cancelling any pending report, and submits a
     * new report when the network is connected.
     *
     * @param context The application context
     * @param writeElement The element to be reported
     * @param timestamp Time stamp when the write was executed
     */
    private void writeToOperationsInternal(
            Context context,
            T writeElement,
            long timestamp) {

        // Any earlier report that has not finished is cancelled, because the report submitted
        // after this write will include the new operation as well.
        synchronized (reportingFutureLock) {
            if (reportingFuture != null && !reportingFuture.isDone()) {
                reportingFuture.cancel(true);
            }
        }

        // The operation is written and the report submitted under the same lock, so a concurrent
        // report cannot read the table halfway through the write.
        synchronized (operationLock) {
            syncData.writeToOperations(writeElement, timestamp);
            if (Networks.isNetworkConnected(context)) {
                // This only queues the report. On the single-thread executor it runs after the
                // write task that called it has finished.
                submitForReporting(context);
            }
        }
    }

    /**
     * Returns the client's state for provided key. Obtained from client states table.
     *
     * @param key The key associated with the client state.
     */
    public ClientStates.Entry clientState(String key) {
        synchronized (operationLock) {
            return syncData.getClientState(key);
        }
    }

    /**
     * It will return the state for a specific item.
     *
     * @param context The context to be used for resolving data
     * @param stateId The identifier of the item to obtain state from
     */
    public D read(Context context, String stateId) {

        try {

            // The read runs on the service's executor, so it sees every write that was queued
            // before it.
            Callable<D> callable =
                    new Callable<D>() {

                        @Override
                        public D call() throws Exception {
                            return syncData.read(stateId);
                        }
                    };

            Future<D> future = executorService.submit(callable);
            // This blocks the caller until all earlier queued tasks and the read itself have
            // finished. It must not be called from this service's own executor thread, where it
            // would wait for itself.
            return future.get();

        } catch (Exception e) {
            // Any failure, including an interruption or an exception from the read, is logged, and
            // the method returns null.
            logger.error(e.getMessage());
        }

        return null;
    }

    /**
     * It will return live data for all the items in this state table.
     *
     * @param context The context to be used for resolving data
     * @return List of all the items in state table. The List can contain null elements but not the
     *     LifeData object.
     */
    public LiveData<List<D>> readAll(Context context) {
        return syncData.readStates();
    }

    /**
     * It will return live data for all the items from ids list
     *
     * @param ids List of ids
     * @return List of all the items in state table. The List can contain null elements but not the
     *     LifeData object.
     */
    public LiveData<List<D>> readAll(Set<String> ids) {
        return syncData.readStates(ids);
    }

    /**
     * It will return the items in state table according to parameters in 'QueryParameters'
     *
     * @param parameters parameter for the query
     * @return List of the items in state table sorted based on the 'queryParameters' passed.
     */
    public List<D> readAll(Q parameters) {
        return syncData.readStates(parameters);
    }

    /**
     * It will return the live data for the items in state table according to parameters in 'QueryParameters'
     *
     * @param parameters parameter for the query
     * @return List of the items in state table sorted based on the 'queryParameters' passed.
     */
    public LiveData<List<D>> readAllLiveData(Q parameters) {
        return syncData.readStatesLiveData(parameters);
    }

/**
 * It will return the live data for a specific item. This method is useful to render elements in
 * the UI.
 *
 * @param context The context to be used for resolving data
 * @param stateId The identifier of the item to obtain a live data for
 * @return Live data for specific state table element.
 */
public LiveData<D> readLive(Context context, String stateId) {
return syncData.readState(stateId);
}

    /**
     * @param ids Operations Id's that have been acknowledged by the server and can be deleted.
     */
    public void resolveOperations(List<String> ids) {
        synchronized (operationLock) {
            // Only the submission is guarded by the lock. The deletion itself runs later on the
            // executor, after any tasks already queued.
            executorService.submit(
                    new Runnable() {
                        @Override
                        public void run() {
                            syncData.deleteOperations(ids);
                        }
                    });
        }
    }

    /**
     * Reports all pending operations of the operations table to backend again.
     *
     * @param operations list of operation Ids requested for retry
     */
    public void retryOperations(List<String> operations) {
        // The report runs on the calling thread, not on the executor, and reports the whole
        // operations table. It does not check the network.
        synchronized (operationLock) {
            methodsDispatcher.dispatch(
                    ownerId,
                    syncData.reportOperationMethods());
        }
    }

    /**
     * Reports operations to server if needed
     *
     * @param context The application context
     */
    void submitForReporting(Context context) {
        synchronized (reportingFutureLock) {
            // The reference is replaced under its lock, so writeToOperationsInternal always sees
            // either the previous future or this new one.
            reportingFuture =
                    executorService.submit(
                            new Runnable() {
                                @Override
                                public void run() {
                                    reportOperations(context);
                                }
                            });
        }
    }

    /**
     * Writes an element to the state table and adds a new operation to operations table to report
     * element to backend.
     *
     * @param context The application context
     * @param writeElement The element to be written
     * @param conditionElement The condition (if any) to meet for executing the write operation
     */
    public void write(
            Context context, T writeElement, ConditionElement conditionElement) {
        executorService.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        // The same timestamp is stored with the state row and with its operation,
                        // so the two entries can be matched by time.
                        long timeStamp = System.currentTimeMillis();
                        boolean success = syncData.writeState(writeElement, conditionElement, timeStamp);
                        // A conditional write never creates an operation, whether or not the state
                        // write succeeded.
                        if (conditionElement != null) {
                            return;
                        }
                        // A failed unconditional write adds no operation and triggers no report.
                        if (success) {
                            writeToOperationsInternal(context, writeElement, timeStamp);
                        }
                    }
                });
    }

    /**
     * Writes an element to the state table and the operations table without reporting it to
     * backend.
     *
     * @param context The application context
     * @param writeElement The element to be written
     * @param conditionElement The condition (if any) to meet for executing the write operation
     */
    public void writeLocal(
            Context context, T writeElement, ConditionElement conditionElement) {
        // This works like write, but the operation is only stored. It is sent when a later report
        // runs, for example on start, after another write, or on a retry.
        executorService.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        long timeStamp = System.currentTimeMillis();
                        logger.debug("Writing element to state and operations table without reporting: {}.",
                                writeElement.getId());
                        boolean success = syncData.writeState(writeElement, conditionElement, timeStamp);
                        if (conditionElement != null) {
                            return;
                        }
                        if (success) {
                            // The lock keeps this insert from running while a report on another
                            // thread is reading the table.
                            synchronized (operationLock) {
                                syncData.writeToOperations(writeElement, timeStamp);
                            }
                        } else {
                            logger.error("Failed to write element to state table via WriteLocalMethod: {}", writeElement.getId());
                        }
                    }
                });
    }

    /**
     * Writes metadata to the state table without submitting operation to operations table
     *
     * @param writeElement The element to be reported
     */
    public void writeMetadata(M writeElement) {
        // Metadata is queued on the same executor, so it is applied in order with the state writes
        // of this service.
        executorService.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        syncData.writeMetadata(writeElement);
                    }
                });
    }
}
