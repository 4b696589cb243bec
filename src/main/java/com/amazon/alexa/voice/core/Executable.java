/*
 * Runs a function on a chosen scheduler and sends its result or error to callbacks on another
 * scheduler, with a cancel hook. The function gets a Task through which it can register child
 * cancellables while it runs. execute() gathers the running RealExecutable and those children into
 * one CompositeCancellable and returns it as the handle. Cancelling that handle cancels all of
 * them together. executeOn, consumeOn and onCancel only change fields, which execute() reads when
 * it is called, so they must be called before execute() to take effect.
 */
package com.amazon.alexa.voice.core;

import com.amazon.alexa.voice.core.internal.RealExecutable;
import com.amazon.alexa.voice.core.internal.util.Functions;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * The task wrapper for executing a callable object. It supports to set callable objects like normal
 * Callables, plus supporting to be cancelled. It provides the capability to easily control the
 * cancelling of a running Callable.
 */
public final class Executable<T> {

  private final Function<Task<T>, T> function;

  private Scheduler executeScheduler;
  private Scheduler consumeScheduler;
  private Action onCancel;

  /**
   * Constructs an Executable with an Action.
   *
   * @param action The executable object used to be executed
   */
  public Executable(Action action) {
    // The null check runs after delegating to the other constructor, which is allowed because
    // ActionFunction only stores the action and does not call it.
    this(new ActionFunction<T>(action));
    Preconditions.notNull(action, "action == null");
  }

  public Executable(ActionValue<Task<T>> value) {
    this(new ActionValueFunction<T>(value));
    Preconditions.notNull(value, "action == null");
  }

  public Executable(Function<Task<T>, T> function) {
    Preconditions.notNull(function, "function == null");
    this.function = function;
    // Both schedulers default to Schedulers.immediate() until executeOn or consumeOn replaces
    // them.
    executeScheduler = Schedulers.immediate();
    consumeScheduler = Schedulers.immediate();
    onCancel = Functions.emptyAction();
  }

  public Executable<T> consumeOn(Scheduler scheduler) {
    Preconditions.notNull(scheduler, "scheduler == null");
    consumeScheduler = scheduler;
    return this;
  }

  public Cancellable execute(Consumer<Throwable> onError) {
    Preconditions.notNull(onError, "onError == null");
    return execute(Functions.<T>emptyConsumer(), onError);
  }

  public Cancellable execute(final Consumer<T> onComplete, final Consumer<Throwable> onError) {
    Preconditions.notNull(onComplete, "onComplete == null");
    Preconditions.notNull(onError, "onError == null");

    // A new composite is made for each execute() call, so each run has its own cancellation
    // handle.
    final CompositeCancellable tasks = new CompositeCancellable();
    final Action cancelTasks =
        new Action() {
          @Override
          public void call() throws Exception {
            tasks.cancel();
          }
        };

    // The completion and error callbacks are moved onto consumeScheduler and paired with
    // cancelTasks through Functions.actionConsumer.
    Consumer<T> completeConsumer =
        Functions.actionConsumer(Functions.scheduledConsumer(onComplete, consumeScheduler), cancelTasks);
    Consumer<Throwable> errorConsumer =
        Functions.actionConsumer(Functions.scheduledConsumer(onError, consumeScheduler), cancelTasks);
    // onCancel is read here, so changing it later does not affect runs already started.
    Action cancelConsumer = Functions.scheduledAction(onCancel, consumeScheduler);

    RealExecutable<T> executable =
        new RealExecutable<>(
            new Callable<T>() {
              @Override
              public T call() throws Exception {
                // A new Task is made for each run, and each cancellable it receives joins this
                // run's composite.
                return function.apply(
                    new Task<T>() {
                      @Override
                      public void add(Cancellable cancellable) {
                        Preconditions.notNull(cancellable, "cancellable == null");
                        // If the composite has already been cancelled, CompositeCancellable.add
                        // cancels the child at once instead of keeping it.
                        tasks.add(cancellable);
                      }
                    });
              }
            },
            completeConsumer,
            errorConsumer,
            cancelConsumer);

    // The executable joins the composite before it is scheduled, so the returned handle can always
    // cancel it.
    tasks.add(executable);

    executeScheduler.schedule(executable);

    return tasks;
  }

  public Executable<T> executeOn(Scheduler scheduler) {
    Preconditions.notNull(scheduler, "scheduler == null");
    executeScheduler = scheduler;
    return this;
  }

  public Executable<T> onCancel(Action onCancel) {
    Preconditions.notNull(onCancel, "onCancel == null");
    this.onCancel = onCancel;
    return this;
  }

  static class ActionFunction<T> implements Function<Task<T>, T> {

    private final Action action;

    public ActionFunction(Action action) {
      this.action = action;
    }

    @Override
    public T apply(Task<T> input) throws Exception {
      action.call();
      // Executables built from an Action always deliver null to the completion consumer.
      return null;
    }
  }

  static class ActionValueFunction<T> implements Function<Task<T>, T> {

    private final ActionValue<Task<T>> action;

    public ActionValueFunction(ActionValue<Task<T>> action) {
      this.action = action;
    }

    @Override
    public T apply(Task<T> input) throws Exception {
      action.call(input);
      // Any value the action gives to the Task is ignored, and the result is null.
      return null;
    }
  }
}
