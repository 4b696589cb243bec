/*
 * Common base that Engine uses to add methods to either kind of queue.
 */
package com.amazon.soa.core;

import ZalleDor.v1_0.Method;

abstract class MethodQueue {
  public abstract void addMethod(final String ownerId, final Method method);
}
