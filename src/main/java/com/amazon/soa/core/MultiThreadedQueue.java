/*
 * Runs each added method at once instead of waiting for earlier ones, and tracks in-flight entries
 * until their callback reports completion. addMethod records the entry in both the queue and a
 * lookup keyed by the Method object, then executes it. onMethodExecuted uses that lookup to find
 * and remove the entry. Entries with no registered callback are removed immediately.
 */
package com.amazon.soa.core;

import ZalleDor.v1_0.Method;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class MultiThreadedQueue extends MethodQueue implements OnMethodExecutedListener {
    private final Queue<MethodEntry> methodQueue;
    /**
     * Keyed by the Method itself, so two pending entries for equal methods share one key and the
     * later one replaces the earlier.
     */
    private final Map<Method, MethodEntry> lookup;
    private final String queueId;
    private final OwnerRegistry ownerRegistry;
    private final MethodsRegistry methodsRegistry;

    MultiThreadedQueue(
        final String queueId,
        final OwnerRegistry ownerRegistry,
        final MethodsRegistry methodsRegistry
    ) {
        this.queueId = queueId;
        this.lookup = new HashMap<>();
        this.ownerRegistry = ownerRegistry;
        this.methodsRegistry = methodsRegistry;
        this.methodQueue = new ConcurrentLinkedQueue<>();
    }

    private void executeMethod(final MethodEntry entry) {
        if (null == entry) {
            return;
        }

        final String ownerId = entry.ownerId;

        // Ownership is checked again when the method runs, against the owner registry.
        if (!ownerRegistry.canProcessMethod(ownerId, entry.method)) {
            return;
        }

        entry.setStatus(MethodEntry.MethodStatus.PROCESSING);

        final String methodName = entry.method.getClass().getCanonicalName();
        final MethodCallback callback = methodsRegistry.lookupCallback(methodName);

        if (null == callback) {
            lookup.remove(entry.method);
            methodQueue.remove(entry);
            return;
        }

        callback.executeMethod(entry.method, ownerId, this);
    }

    public void addMethod(final String ownerId, final Method method) {
        final MethodEntry entry = new MethodEntry(ownerId, method);

        lookup.put(method, entry);

        methodQueue.add(entry);

        executeMethod(entry);
    }

    @Override
    public void onMethodExecuted(final Method method) {
        final MethodEntry entry = lookup.remove(method);

        if (null != entry) {
            methodQueue.remove(entry);
        }
    }
}
