package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.bolthttp.ThreadingModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * {@link Commander} that runs commands on an {@link ExecutorService} taken from the
 * {@link ThreadingModel}.
 */
class ExecutorCommander<T extends Affinity, S extends Commander.SharedState<T>>
    extends Commander<T, S> {

  private final ExecutorService mExecutor;

  /**
   * Create the class with the given {@link Commander} {@link Commander.SharedState} and
   * {@link ThreadingModel.ExecutorType}.
   */
  ExecutorCommander(S sharedState, ThreadingModel.ExecutorType executorType) {
    super(sharedState);

    checkNotNull(executorType, "executorType");
    mExecutor = getExecutor(executorType);
  }

  /**
   * Gets and validates the {@link ThreadPoolExecutor} from the threading model.
   */
  ThreadPoolExecutor getExecutor(ThreadingModel.ExecutorType executorType) {
    ThreadPoolExecutor executor =
        getSharedState().getConfig().getThreadingModel().getExecutor(executorType);
    checkNotNull(executor, "executor");

    // Comparable runnables need a priority queue; a different queue type fails at construction
    // instead of while running.
    if (!(executor.getQueue() instanceof PriorityBlockingQueue)) {
        throw new IllegalStateException("Executor " + executorType
                + " is not using a PriorityBlockingQueue");
    }

    return executor;
  }

  /**
   * Enqueues {@code command} to be executed by passing an {@link ExecuteCommandRunnable} to
   * {@link ExecutorService#execute(Runnable)}.
   */
  @Override
  void handleCommand(Command<T, S> command) {
    mExecutor.execute(new ExecuteCommandRunnable(command));
  }

  /**
   * Runs a single {@link Command} with the commander's shared state, logging and rethrowing any
   * uncaught {@link RuntimeException}. All instances compare as equal.
   */
  private final class ExecuteCommandRunnable implements Comparable, Runnable {
    private final Command<T, S> mCommand;

    public ExecuteCommandRunnable(Command<T, S> command) {
      mCommand = command;
    }

    /**
     * Returning 0 makes all runnables equal, so the PriorityBlockingQueue gives them no ordering
     * of their own.
     */
    @Override
    public int compareTo(Object another) {
      return 0;
    }

    @Override
    public void run() {
      // The error is logged on this thread and then rethrown, so the executor still sees the
      // failure.
      try {
        mCommand.execute(getSharedState());
      } catch (RuntimeException e) {
        Logger logger = getSharedState().getLogger();
        logger.log(Logger.Type.ERROR, "Uncaught exception on thread %s",
            Thread.currentThread().getName());
        logger.log(Logger.Type.ERROR, logger.getStackTraceString(e));
        throw e;
      }
    }

    @Override
    public String toString() {
      // Gives the executor and queue dumps a readable name for the command.
      return mCommand.getTraceName();
    }
  }
}
