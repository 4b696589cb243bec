/*
 * Holds the set of registered owner ids whose methods may be processed, plus a set of global
 * method names.
 */
package com.amazon.soa.core;

import ZalleDor.v1_0.Method;

import java.util.HashSet;
import java.util.Set;

class OwnerRegistry {
  private final Set<String> globalInterfaces;
  private final Set<String> ownerRegistry;

  public OwnerRegistry() {
    ownerRegistry = new HashSet<>();
    globalInterfaces = new HashSet<>();
  }

  private boolean isGlobalMethod(final Method method) {
    final String canonicalName = method.getClass().getCanonicalName();

    return globalInterfaces.contains(canonicalName);
  }

  public void unregisterOwner(final String owner) {
    ownerRegistry.remove(owner);
  }

  public void registerOwner(final String ownerId) {
    ownerRegistry.add(ownerId);
  }

  /**
   * True for a registered owner, or for a method whose class canonical name is in the global set,
   * whatever the owner.
   */
  public boolean canProcessMethod(final String ownerId, final Method method) {
    return ownerRegistry.contains(ownerId) || isGlobalMethod(method);
  }
}
