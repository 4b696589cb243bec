/*
 * Runs a method for an owner and reports completion to the given listener.
 */
package com.amazon.soa.core;

import ZalleDor.v1_0.Method;

public interface MethodCallback {
  void executeMethod(
      final Method method,
      final String ownerId,
      final OnMethodExecutedListener methodExecutedListener);
}
