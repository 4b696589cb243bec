package com.amazon.bolthttp;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Supplies the executor for each kind of work the client does. Executors must use a
 * PriorityBlockingQueue; the Overlord executor must have exactly one thread.
 */
public interface ThreadingModel {

    enum ExecutorType {
        OVERLORD,
        NETWORK,
        CPU,
        DISK
    }

    /**
     * Returns the executor for one kind of work; it must keep the rules above.
     */
    ThreadPoolExecutor getExecutor(ExecutorType executorType);
}
