/*
 * Pairs a method with the owner that sent it; status starts as QUEUED and the queues set it to
 * PROCESSING just before the callback runs.
 */
package com.amazon.soa.core;

import ZalleDor.v1_0.Method;

class MethodEntry {
  public final String ownerId;
  public final Method method;

  private MethodStatus status;

  MethodEntry(final String ownerId, final Method method) {
    status = MethodStatus.QUEUED;
    this.ownerId = ownerId;
    this.method = method;
  }

  public void setStatus(final MethodStatus status) {
    this.status = status;
  }

  public enum MethodStatus {
    QUEUED,
    PROCESSING
  }
}
