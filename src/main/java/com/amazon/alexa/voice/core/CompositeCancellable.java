package com.amazon.alexa.voice.core;

import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This is a cancellables container, which can hold a list of cancellables and manages them as a
 * combined cancellable task.
 */
public final class CompositeCancellable implements Cancellable {

  private volatile boolean cancelled;
  private ArrayList<Cancellable> cancellables;

  /**
   * Adds a new cancellable to the holder. If the holder is already cancelled, the given
   * cancellable is cancelled immediately.
   *
   * @param cancellable The cancellable object to be added.
   */
  public void add(Cancellable cancellable) {
    // A cancellable that is already cancelled is dropped and never stored.
    Preconditions.notNull(cancellable, "cancellable == null");
    if (cancellable.isCancelled()) {
      return;
    }
    // The cancelled check and the add happen under one lock, so an item cannot slip in after
    // cancel() has taken the list and stay uncancelled.
    synchronized (this) {
      if (!cancelled) {
        if (cancellables == null) {
          cancellables = new ArrayList<>();
        }
        cancellables.add(cancellable);
        return;
      }
    }
    // Cancelled outside the lock, so its own cancel logic never runs while this holder is locked.
    cancellable.cancel();
  }

  /**
   * Cancels all current cancellables in this task holder, then clears it.
   */
  @Override
  public void cancel() {
    // The list is detached under the lock and cancelled outside it, so every child is cancelled at
    // most once through this holder and cancel callbacks run unlocked.
    Collection<Cancellable> tasks;
    synchronized (this) {
      // A second call does nothing.
      if (cancelled) {
        return;
      }
      cancelled = true;
      tasks = cancellables;
      cancellables = null;
    }
    cancelAll(tasks);
  }

  private void cancelAll(Collection<Cancellable> cancellables) {
    if (cancellables == null) {
      return;
    }
    for (Cancellable cancellable : cancellables) {
      if (!cancellable.isCancelled()) {
        cancellable.cancel();
      }
    }
  }

  /**
   * @return True if the holder is cancelled. Otherwise False.
   */
  @Override
  public boolean isCancelled() {
    return cancelled;
  }
}
