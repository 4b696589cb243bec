/*
 * Turns incoming Method objects into MethodEngine entries and forwards owner registration,
 * callback registration and dispatch to one MethodEngine that lives as long as this instance. On
 * dispatch, each method becomes an entry keyed by its class's canonical name, with a queue
 * implementation chosen from the method's queue type. The entry list is then handed to the engine
 * under the given owner. Registration and dispatch meet through those keys: a callback registered
 * for a class name receives methods whose key matches it.
 */
package com.amazon.music.skyfire;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Queue;

import ValdeRen.v1_0.MultiThreadedQueue;

import com.amazon.music.skyfire.core.OwnerRegistry;
import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.MethodEngine;
import com.amazon.music.skyfire.platform.MethodEntry;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.platform.core.MultiThreadedQueueImpl;
import com.amazon.music.skyfire.platform.core.SingleThreadedQueueImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * SkyFireApplication is the main class of SkyFire.
 * It registers owners and methods and dispatches methods to the MethodEngine.
 */
public class SkyFireApplication implements OwnerRegistry, MethodsDispatcher<Method> {

  /**
   * Holds the tag from the most recent three-argument dispatchMethods call. It stays null until
   * then, and the two-argument overload leaves it unchanged.
   */
  private String tag;

  private final MethodEngine<Method> methodEngine = new MethodEngine<>();

  /**
   * Converts the method to a MethodEngine entry.
   */
  public static MethodEntry<Method> convertMethod(String owner, Method method) {
    // The key must equal the name given to registerMethods, so an ImmutableInvokeHttpSkillMethod
    // instance yields exactly the string NetworkMethodsRegistry registers.
    String key = method.getClass().getCanonicalName();
    //Anonymous or local classes have no canonical name, so fall back to the superclass
    String canonicalName = key == null ? method.getClass().getSuperclass().getCanonicalName() : key;
    MethodEntry<Method> entry = new MethodEntry<>(
        owner,
        canonicalName,
        method
    );

    // Only a MultiThreadedQueue gets the multi-threaded implementation; any other queue type falls
    // to the single-threaded one, keeping the queue's id in both cases.
    Queue queue = method.queue();
    if (queue instanceof MultiThreadedQueue) {
      entry.setQueue(new MultiThreadedQueueImpl(queue.id()));
    } else {
      entry.setQueue(new SingleThreadedQueueImpl(queue.id()));
    }
    return entry;
  }

  public static List<MethodEntry<Method>> convertMethodList(String owner, List<? extends Method> methods) {
    List<MethodEntry<Method>> entries = new ArrayList<>();

    // A null list yields an empty list rather than null, so the engine always receives a list.
    if (methods != null) {
      for (Method method : methods) {
        entries.add(convertMethod(owner, method));
      }
    }

    return entries;
  }

  public void deregisterMethods(
      final Set<String> methodEntryKeys,
      final Set<String> globalMethodEntryKeys
  ) {
    methodEngine.deregisterMethods(methodEntryKeys, globalMethodEntryKeys);
  }

  /**
   * Dispatch the method to Method Engine
   */
  @Override public void dispatchMethods(String owner, List<? extends Method> methods) {
    methodEngine.handleMethods(owner, convertMethodList(owner, methods));
  }

  public void dispatchMethods(String owner, List<? extends Method> methods, String tag) {
    // The tag is stored before dispatching, so it is already set when the engine handles these
    // methods.
    this.tag = tag;
    dispatchMethods(owner, methods);
  }

  public String getTag() {
    return tag;
  }

  @Override public boolean isOwnerAvailable(String owner) {
    return methodEngine.isOwnerAvailable(owner);
  }

  public void registerMethods(
      final Set<String> methodEntryKeys,
      final Set<String> globalMethodEntryKeys,
      final MethodCallback<Method> callback
  ) {
    // Keys are canonical class names, and the callback is invoked with matching methods;
    // NetworkMethodsRegistry.registerMethods calls this.
    methodEngine.registerMethods(methodEntryKeys, globalMethodEntryKeys, callback);
  }

  @Override public void registerOwner(String owner) {
    methodEngine.registerOwner(owner);
  }

  @Override public void unregisterOwner(String owner) {
    // The OwnerRegistry name unregisterOwner maps onto the engine's deregisterOwner.
    methodEngine.deregisterOwner(owner);
  }
}
