package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.bolthttp.BoltConfig;

/**
 * <p>Commander objects are responsible for executing the commands of a single
 * {@link Affinity}.
 */
public abstract class Commander<T extends Affinity, S extends Commander.SharedState<T>> {

  /**
   * Commander is associated with a {@link Commander.SharedState}.
   */
  public interface SharedState<T extends Affinity> {

    /**
     * Returns the {@link BoltConfig}.
     */
    BoltConfig getConfig();

    /**
     * Returns a {@link Dispatcher} that can be used to dispatch additional commands for execution.
     */
    Dispatcher getDispatcher();

    /**
     * Returns a {@link Logger} used for logging.
     */
    Logger getLogger();
  }

  private final S mSharedState;

  /**
   * A Commander never runs without shared state; passing null throws at construction.
   */
  Commander(S sharedState) {
    mSharedState = checkNotNull(sharedState, "sharedState");
  }

  /**
   * Internal method to handle a {@link Command}.
   */
  abstract void handleCommand(Command<T, S> command);

  /**
   * Internal method to get shared state for the {@link Commander}.
   */
  S getSharedState() {
    return mSharedState;
  }
}
