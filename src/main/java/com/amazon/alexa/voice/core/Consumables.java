/*
 * Builds Consumable objects that hold an optional value and send accept and reject to caller-given
 * callbacks. empty() builds one with no value, whose get() always throws. of() builds one that
 * carries a value. In both kinds, any exception thrown by a callback is rethrown wrapped in a
 * RuntimeException. When the reject callback fails, the throwable it was given is attached to that
 * failure as a suppressed exception, so neither error is lost.
 */
package com.amazon.alexa.voice.core;

import com.amazon.alexa.voice.core.internal.util.Functions;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

/**
 * Utility class to avoid creating new callables by doing same work
 */
public final class Consumables {

  private Consumables() {
    throw new IllegalStateException("No instances!");
  }

  public static <T> Consumable<T> empty() {
    // Passes the Functions defaults for both callbacks, so the caller supplies nothing.
    return empty(Functions.<Object>emptyAction(), Functions.<Throwable>emptyConsumer());
  }

  public static <T> Consumable<T> empty(final Action onAccept, final Consumer<Throwable> onReject) {
    return new Consumable<T>() {
      @Override
      public void accept() {
        try {
          onAccept.call();
        } catch (Exception e) {
          // Catching Exception also catches RuntimeExceptions, so any failure of the action comes
          // out wrapped once more in a new RuntimeException.
          throw new RuntimeException(e);
        }
      }

      @Override
      public T get() {
        throw new UnsupportedOperationException("Empty consumable does not contain any value");
      }

      @Override
      public void reject(Throwable throwable) {
        try {
          onReject.accept(throwable);
        } catch (Exception e) {
          // Keeps the original rejection cause with the callback's own failure, so neither error
          // is lost.
          e.addSuppressed(throwable);
          throw new RuntimeException(e);
        }
      }
    };
  }

  public static <T> Consumable<T> of(
      final T value, final Consumer<T> onAccept, final Consumer<Throwable> onReject) {
    // A null value is refused here, so empty() is the only way to get a consumable without a
    // value.
    Preconditions.notNull(value, "value == null");
    Preconditions.notNull(onAccept, "onAccept == null");
    Preconditions.notNull(onReject, "onReject == null");
    return new DelegateConsumable<T>(value, onAccept, onReject);
  }

  static class DelegateConsumable<T> implements Consumable<T> {

    private final T value;
    private final Consumer<T> onAccept;
    private final Consumer<Throwable> onReject;

    public DelegateConsumable(T value, Consumer<T> onAccept, Consumer<Throwable> onReject) {
      this.value = value;
      this.onAccept = onAccept;
      this.onReject = onReject;
    }

    @Override
    public void accept() {
      try {
        // Same wrapping rule as the empty variant: every failure of the callback is rethrown as a
        // RuntimeException.
        onAccept.accept(value);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public T get() {
      return value;
    }

    @Override
    public void reject(Throwable throwable) {
      try {
        onReject.accept(throwable);
      } catch (Exception e) {
        e.addSuppressed(throwable);
        throw new RuntimeException(e);
      }
    }
  }
}
