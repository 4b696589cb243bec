/*
 * Runs overlord-affinity commands on the OVERLORD executor from the threading model. It refuses
 * that executor unless both its core and maximum pool sizes are exactly one, so these commands run
 * one at a time.
 */
package com.amazon.bolthttp.internal;

import com.amazon.bolthttp.ThreadingModel;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The single-threaded {@link Commander} that executes {@link Affinity.OverlordAffinity} commands.
 */
final class Overlord extends ExecutorCommander<Affinity.OverlordAffinity, OverlordSharedState> {
  Overlord(OverlordSharedState sharedState) {
    super(sharedState, ThreadingModel.ExecutorType.OVERLORD);
  }

  /**
   * The superclass constructor calls this override, so it must not depend on any Overlord fields.
   */
  @Override
  ThreadPoolExecutor getExecutor(ThreadingModel.ExecutorType executorType) {
    ThreadPoolExecutor executor = super.getExecutor(executorType);

    // Overlord requires a single-threaded thread pool.
    if (executor.getCorePoolSize() != 1 || executor.getMaximumPoolSize() != 1) {
      throw new IllegalStateException("Overlord executor has a thread pool greater than 1.");
    }

    return executor;
  }
}
