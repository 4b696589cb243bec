/*
 * Routes each command to the commander registered for its affinity class, and starts every request
 * by dispatching a CheckDuplicateRequests command. The constructor builds one commander per
 * affinity (overlord, network, CPU, disk), each with its own shared state that holds this
 * dispatcher, so commands can dispatch further commands. The map is filled only in the constructor
 * and only read afterwards.
 */
package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.bolthttp.BoltConfig;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.ThreadingModel;
import com.amazon.bolthttp.internal.command.CheckDuplicateRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * Entrypoint to the BoltHttp threading model. Routes each command to the {@link Commander} of its
 * {@link Affinity}.
 * <p>This class can be used by aspects of the API to dispatch commands.
 */
public final class Dispatcher {
  private final Map<Class<? extends Affinity>, Commander<?, ?>> mCommanders;
  private final Logger mLogger;

  public Dispatcher(BoltConfig config, Logger logger) {
    checkNotNull(config, "config");
    mLogger = checkNotNull(logger, "logger");

    // Register all commanders.
    mCommanders = new HashMap<>();
    // Keys are exact affinity classes, and dispatch looks up a command's affinity class by
    // equality, so a subclass of one of these affinities would not be found.
    mCommanders.put(Affinity.OverlordAffinity.class,
        new Overlord(new OverlordSharedState(this, config)));
    mCommanders.put(Affinity.NetworkAffinity.class,
        new ExecutorCommander<>(new NetworkSharedState(this, config),
            ThreadingModel.ExecutorType.NETWORK));
    mCommanders.put(Affinity.CPUAffinity.class,
        new ExecutorCommander<>(new CPUSharedState(this, config), ThreadingModel.ExecutorType.CPU));
    mCommanders.put(Affinity.DiskAffinity.class,
        new ExecutorCommander<>(new DiskSharedState(this, config),
            ThreadingModel.ExecutorType.DISK));
  }

  /**
   * Internal method to dispatch a {@link Command}.
   */
  <T extends Affinity, S extends Commander.SharedState<T>> void dispatch(Command<T, S> command) {
    checkNotNull(command, "command");

    Class<T> affinityClass = command.getAffinityClass();
    // A command whose affinity has no registered commander fails immediately instead of being
    // dropped.
    if (!mCommanders.containsKey(affinityClass)) {
      throw new IllegalStateException("unknown affinity class: " + affinityClass.getName());
    }

    @SuppressWarnings("unchecked")
    Commander<T, S> commander = (Commander<T, S>) mCommanders.get(affinityClass);
    // Logger checks the level before calling String.format, so this costs little when VERBOSE is
    // off.
    mLogger.log(Logger.Type.VERBOSE, "Dispatching %s from thread %s", command,
        Thread.currentThread().getName());
    commander.handleCommand(command);
  }

  /**
   * Initiates request handling.
   */
  public <T> void initiateRequest(Request<T> request, ResponseHandler<T> responseHandler) {
    checkNotNull(request, "request");
    checkNotNull(responseHandler, "responseHandler");

    mLogger.log(Logger.Type.DEBUG, "Received %s from thread %s", request,
        Thread.currentThread().getName());
    // The CheckDuplicateRequests command goes to the commander of whatever affinity it declares.
    dispatch(new CheckDuplicateRequests<>(request, responseHandler));
  }

}
