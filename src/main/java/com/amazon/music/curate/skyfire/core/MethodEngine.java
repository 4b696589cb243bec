/*
 * Adapts the generic platform MethodEngine to CoreInterface Method objects. Calls that register or
 * deregister owners and callbacks pass straight through. handleMethod and handleMethods first wrap
 * each Method in a MethodEntry holding the owner id, the method's runtime canonical class name and
 * a queue built from the method's own queue. Each instance has its own platform engine, so
 * registrations made on one wrapper are not seen by another.
 */
package com.amazon.music.curate.skyfire.core;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import ValdeRen.v1_0.MultiThreadedQueue;

import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.MethodEntry;
import com.amazon.music.skyfire.platform.core.MultiThreadedQueueImpl;
import com.amazon.music.skyfire.platform.core.SingleThreadedQueueImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Wraps {@link com.amazon.music.skyfire.platform.MethodEngine} to allow for
 * handling methods of type {@link CoreInterface.v1_0.Method}.
 */
public final class MethodEngine {
    /**
     * Package-private, so code in this package can reach the underlying engine directly.
     */
    final com.amazon.music.skyfire.platform.MethodEngine<Method> methodEngine =
            new com.amazon.music.skyfire.platform.MethodEngine<>();

    public void deregisterMethods(final Set<String> ownerIds, final Set<String> methodTypes) {
        methodEngine.deregisterMethods(ownerIds, methodTypes);
    }

    public void deregisterOwner(final String ownerId) {
        methodEngine.deregisterOwner(ownerId);
    }

    public void handleMethod(final String ownerId, final Method method) {
        final MethodEntry<Method> methodEntry = convertMethod(ownerId, method);
        methodEngine.handleMethod(ownerId, methodEntry);
    }

    /**
     * A null list becomes an empty list through convertMethodList before it reaches the engine.
     */
    public void handleMethods(final String ownerId, final List<? extends Method> methods) {
        final List<MethodEntry<Method>> methodEntries = convertMethodList(ownerId, methods);
        methodEngine.handleMethods(ownerId, methodEntries);
    }

    public void registerMethods(final Set<String> ownerIds,
            final Set<String> methodTypes,
            final MethodCallback methodCallback) {
        methodEngine.registerMethods(ownerIds, methodTypes, methodCallback);
    }

    public void registerOwner(final String ownerId) {
        methodEngine.registerOwner(ownerId);
    }

    /**
     * The type string comes from the runtime class, so a subclass gets its own type, and an
     * anonymous or local class gets null from getCanonicalName.
     */
    public static MethodEntry<Method> convertMethod(final String ownerId, final Method method) {
        final MethodEntry<Method> methodEntry = new MethodEntry<>(ownerId,
                method.getClass().getCanonicalName(),
                method);
        final Queue queue = method.queue();
        // Only a queue whose runtime type is MultiThreadedQueue gets the multi-threaded
        // implementation. Any other queue is treated as single-threaded. A null queue fails
        // instanceof and throws NullPointerException at queue.id().
        if (queue instanceof MultiThreadedQueue) {
            methodEntry.setQueue(new MultiThreadedQueueImpl(queue.id()));
        } else {
            methodEntry.setQueue(new SingleThreadedQueueImpl(queue.id()));
        }
        return methodEntry;
    }

    /**
     * Returns a new list in input order, one entry per element, and an empty list for null input.
     */
    public static List<MethodEntry<Method>> convertMethodList(final String ownerId,
            final List<?> genericMethodList) {
        final List<MethodEntry<Method>> typedMethodList = new ArrayList<>();
        if (genericMethodList != null) {
            // The list cast is unchecked, so an element that is not a Method throws
            // ClassCastException when the loop assigns it.
            for (Method method : (List<Method>) genericMethodList) {
                typedMethodList.add(convertMethod(ownerId, method));
            }
        }
        return typedMethodList;
    }
}
