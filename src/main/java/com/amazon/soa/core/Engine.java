/*
 * Routes incoming methods to per-queue executors after checking that they may run. Owners and
 * method callbacks are registered first. handleMethod drops null methods, and also drops methods
 * whose owner is unregistered unless the method is global. It hands the rest to a MethodQueue
 * keyed by the method's queue id. Queues are created on first use and reused afterwards, and every
 * queue shares this engine's owner and methods registries, so later registrations affect queued
 * work.
 */
package com.amazon.soa.core;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Engine {
    private final OwnerRegistry ownerRegistry;
    private final MethodsRegistry methodsRegistry;
    private final Map<String, MethodQueue> methodQueueLookup;

    public Engine() {
        ownerRegistry = new OwnerRegistry();
        methodQueueLookup = new HashMap<>();
        methodsRegistry = new MethodsRegistry();
    }

    public void registerMethods(
        final Set<String> methods,
        final Set<String> globalMethods,
        final MethodCallback methodCallback
    ) {
        // Owner-scoped and global names may share one callback; registering a name again replaces
        // its earlier callback.
        methodsRegistry.addMethods(methods, methodCallback);
        methodsRegistry.addGlobalMethods(globalMethods, methodCallback);
    }

    public void deregisterOwner(final String ownerId) {
        ownerRegistry.unregisterOwner(ownerId);
    }

    public void registerOwner(final String ownerId) {
        ownerRegistry.registerOwner(ownerId);
    }

    public void handleMethod(final String ownerId, final Method method) {
        if (null == method) {
            return;
        }

        if (!ownerRegistry.canProcessMethod(ownerId, method)
            && !methodsRegistry.isGlobalMethod(method)) {
            return;
        }

        final Queue methodQueue = method.getQueue();
        final String queueId = methodQueue.getId();

        // The first method seen for a queue id fixes that queue's kind; later methods with the
        // same id reuse it even if their queue object is of the other kind.
        if (!methodQueueLookup.containsKey(queueId)) {
            final MethodQueue queue;

            if (methodQueue instanceof ZalleDor.v1_0.MultiThreadedQueue) {
                queue = new com.amazon.soa.core.MultiThreadedQueue(
                    queueId,
                    this.ownerRegistry,
                    this.methodsRegistry
                );
            } else {
                queue = new SingleThreadedQueue(
                    queueId,
                    this.ownerRegistry,
                    this.methodsRegistry
                );
            }

            methodQueueLookup.put(queueId, queue);
        }

        methodQueueLookup.get(queueId).addMethod(ownerId, method);
    }

    public void handleMethods(final String ownerId, final List<Method> methods) {
        if (null == methods) {
            return;
        }

        for (final Method method : methods) {
            handleMethod(ownerId, method);
        }
    }
}
