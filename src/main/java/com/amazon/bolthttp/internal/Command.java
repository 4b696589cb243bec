package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>A command represents a unit of work that should be executed. Each command is associated with a
 * single {@link Affinity} (which specifies which Commander will execute the command) and a single
 * {@link Commander.SharedState} (which contains state that may be used by all commands associated
 * with the {@link Affinity}).
 * <p>A command may invoke {@link #dispatch} to dispatch additional commands before finishing its
 * own execution. However, it should not attempt to modify any shared state.
 * <p>Commands should not acquire locks, except for acquisition of lightweight locks (those which
 * are "unlikely" to be contended).
 *
 * @param <T> The type of {@link Affinity} associated with this command.
 * @param <S> The type of {@link Commander.SharedState} used by this command.
 */
public abstract class Command<T extends Affinity, S extends Commander.SharedState<T>> {
  private final Class<T> mAffinityClass;

  private final AtomicBoolean mIsExecuted;
  // Initialized during execute()
  private S mSharedState;
  private Logger mLogger;
  private Dispatcher mDispatcher;

  /**
   * Constructor for any command.
   *
   * @param affinityClass The {@link Affinity} subclass associated with this command.
   */
  protected Command(Class<T> affinityClass) {
    // Fixed at construction; the Dispatcher reads it to choose the Commander, so it cannot change
    // once a command is dispatched.
    mAffinityClass = checkNotNull(affinityClass, "affinityClass");
    mIsExecuted = new AtomicBoolean(false);
  }

  /**
   * Dispatch a command for execution.
   */
  protected void dispatch(Command<?, ?> command) {
    mDispatcher.dispatch(command);
  }

  /**
   * Implementation of the behavior of the command.
   */
  protected abstract void execute();

  /**
   * Public method to get the trace name associated with this command. Trace names provide a
   * convenient representation of the command for logging purposes.
   */
  public abstract String getTraceName();

  /**
   * Executes the command. This method may only be called once.
   */
  final void execute(S sharedState) {
    // The shared state is stored before the single-execution check, so a rejected second call
    // still replaces it.
    mSharedState = checkNotNull(sharedState, "sharedState");

    // compareAndSet makes the once-only rule hold even when two threads call execute at the same
    // time; the loser gets IllegalStateException.
    if (!mIsExecuted.compareAndSet(false, true)) {
      throw new IllegalStateException("command already executed: " + getClass().getName());
    }

    // The dispatcher and logger are null until this point, so dispatch() and getLogger() only work
    // from inside execute().
    mDispatcher = mSharedState.getDispatcher();
    mLogger = mSharedState.getLogger();
    execute();
  }

  /**
   * Utility method to get the {@link Affinity} {@link Class}.
   */
  Class<T> getAffinityClass() {
    return mAffinityClass;
  }

  /**
   * Utility method to get a {@link Logger}.
   */
  protected Logger getLogger() {
    return mLogger;
  }

  /**
   * Utility method to get the {@link Commander.SharedState} associated with this command.
   */
  protected S getSharedState() {
    return mSharedState;
  }
}
