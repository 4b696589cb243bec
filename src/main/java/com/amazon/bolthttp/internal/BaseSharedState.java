/*
 * Holds the dispatcher, the config and a logger built from that config, which every commander's
 * shared state hands to its commands through the SharedState getters; subclasses add state for
 * their own affinity.
 */
package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.bolthttp.BoltConfig;

/**
 * Base shared state for {@link Affinity}.
 */
abstract class BaseSharedState<T extends Affinity> implements Commander.SharedState<T> {
  private final BoltConfig mConfig;
  private final Dispatcher mDispatcher;
  private final Logger mLogger;

  /**
   * Both arguments are checked for null before use, and each shared state builds its own Logger
   * from the config rather than sharing one.
   */
  BaseSharedState(Dispatcher dispatcher, BoltConfig config) {
    mDispatcher = checkNotNull(dispatcher, "dispatcher");
    mConfig = checkNotNull(config, "config");
    mLogger = new Logger(config);
  }

  @Override
  public BoltConfig getConfig() {
    return mConfig;
  }

  @Override
  public Dispatcher getDispatcher() {
    return mDispatcher;
  }

  @Override
  public Logger getLogger() {
    return mLogger;
  }

}
