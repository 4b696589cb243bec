/*
 * Runs each task through a SerialExecutor that wraps a cached thread pool; the pool's threads come
 * from a NamedThreadFactory given the name.
 */
package com.amazon.identity.auth.device;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NamedSerialExecutor implements Executor {
   public final Executor executor;

   public NamedSerialExecutor(String name) {
      this.executor = new SerialExecutor(Executors.newCachedThreadPool(new NamedThreadFactory(name)));
   }

   @Override
   public void execute(Runnable runnable) {
      this.executor.execute(runnable);
   }
}
