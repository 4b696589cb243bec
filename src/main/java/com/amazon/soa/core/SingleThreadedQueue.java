/*
 * Runs the methods of one queue one at a time, in arrival order. The head of the queue is the
 * entry being run. addMethod starts work only when the new entry is alone in the queue, and
 * onMethodExecuted removes the head and starts the next entry. Both queue changes happen under
 * queueLock, while the callback itself is started outside the lock.
 */
package com.amazon.soa.core;

import ZalleDor.v1_0.Method;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class SingleThreadedQueue extends MethodQueue implements OnMethodExecutedListener {
    private final Queue<MethodEntry> methodQueue;
    private final String name;
    private final Object queueLock;
    private final OwnerRegistry ownerRegistry;
    private final MethodsRegistry methodsRegistry;

    SingleThreadedQueue(
        final String name,
        final OwnerRegistry ownerRegistry,
        final MethodsRegistry methodsRegistry
    ) {
        this.name = name;
        this.queueLock = new Object();
        this.ownerRegistry = ownerRegistry;
        this.methodsRegistry = methodsRegistry;
        this.methodQueue = new ConcurrentLinkedQueue<>();
    }

    private void executeMethod(final MethodEntry entry) {
        if (null == entry) {
            return;
        }

        final String ownerId = entry.ownerId;

        if (!ownerRegistry.canProcessMethod(ownerId, entry.method)
            && !methodsRegistry.isGlobalMethod(entry.method)) {
            // Skipped entries and entries without a callback still go through onMethodExecuted, so
            // the head is removed and the next entry starts; returning without that call would
            // leave the queue stuck.
            onMethodExecuted(entry.method);

            return;
        }

        entry.setStatus(MethodEntry.MethodStatus.PROCESSING);

        final String methodName = entry.method.getClass().getCanonicalName();
        final MethodCallback callback = methodsRegistry.lookupCallback(methodName);

        if (null == callback) {
            onMethodExecuted(entry.method);
            return;
        }

        callback.executeMethod(entry.method, ownerId, this);
    }

    public void addMethod(final String ownerId, final Method method) {
        final MethodEntry entry = new MethodEntry(ownerId, method);
        MethodEntry peekEntry = null;

        synchronized (queueLock) {
            methodQueue.add(entry);

            // Only start execution when the queue was idle; otherwise the entry runs after the previous one
            if (methodQueue.size() == 1) {
                peekEntry = methodQueue.peek();
            }
        }

        if (null != peekEntry) {
            executeMethod(peekEntry);
        }
    }

    @Override
    public void onMethodExecuted(final Method method) {
        MethodEntry peekEntry = null;

        synchronized (queueLock) {
            // Removes the head without comparing it to the method passed in, so completions must
            // arrive in order. For example, with A running and B waiting, A's completion polls A
            // and then starts B.
            methodQueue.poll();

            if (!methodQueue.isEmpty()) {
                peekEntry = methodQueue.peek();
            }
        }

        if (null != peekEntry) {
            executeMethod(peekEntry);
        }
    }
}
