/*
 * Maps method class canonical names to callbacks, kept in separate owner-scoped and global tables.
 */
package com.amazon.soa.core;

import ZalleDor.v1_0.Method;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class MethodsRegistry {
  private final Map<String, MethodCallback> callbackLookup;
  private final Map<String, MethodCallback> globalCallbackLookup;

  public MethodsRegistry() {
    callbackLookup = new HashMap<>();
    globalCallbackLookup = new HashMap<>();
  }

  public void addGlobalMethods(
      final Set<String> methods,
      final MethodCallback methodCallback
  ) {

    for (final String methodName : methods) {
      globalCallbackLookup.put(methodName, methodCallback);
    }
  }

  public void addMethods(final Set<String> methods, final MethodCallback methodCallback) {
    for (final String methodName : methods) {
      callbackLookup.put(methodName, methodCallback);
    }
  }

  /**
   * Matches on the runtime class's canonical name, so a subclass does not count when only its
   * parent's name is registered.
   */
  public boolean isGlobalMethod(Method method) {
    return globalCallbackLookup.containsKey(method.getClass().getCanonicalName());
  }

  /**
   * If a name is in both tables, the owner-scoped callback wins and the global table is consulted
   * only when there is no owner-scoped entry; returns null when neither table has the name.
   */
  public MethodCallback lookupCallback(final String method) {
    MethodCallback methodCallback = callbackLookup.get(method);

    if (null != methodCallback) {
      return methodCallback;
    }

    return globalCallbackLookup.get(method);
  }
}
