/*
 * Told by a callback when a method it ran has finished.
 */
package com.amazon.soa.core;

import ZalleDor.v1_0.Method;

public interface OnMethodExecutedListener {
  void onMethodExecuted(Method method);
}
