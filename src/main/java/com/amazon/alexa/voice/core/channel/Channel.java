package com.amazon.alexa.voice.core.channel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An audio focus channel (dialog, content, ...). A channel is active while anyone holds an
 * activation of it; of the channels attached to one {@link ChannelCoordinator}, the active one
 * with the highest priority is in the foreground and the others are in the background. A channel
 * can also be moved by hand with bringToForeground/bringToBackground.
 */
public final class Channel {
  /** Told when the channel changes between foreground and background. */
  public interface Listener {
    void onBroughtToForeground(Channel channel);

    void onBroughtToBackground(Channel channel);
  }

  /** A listener to extend that reacts to none of the changes until a method is overridden. */
  public static class SimpleListener implements Listener {
    @Override
    public void onBroughtToForeground(Channel channel) {
      // Subclasses override the changes they react to.
    }

    @Override
    public void onBroughtToBackground(Channel channel) {
      // Subclasses override the changes they react to.
    }
  }

  private final int id;
  private final int priority;
  /**
   * Copy-on-write, so listeners can be added or removed while move() notifies them, without
   * holding the lock.
   */
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();
  private int activations;
  /**
   * A new channel starts in the background, so its first move to the foreground notifies the
   * listeners.
   */
  private boolean inBackground = true;
  private ChannelCoordinator coordinator;

  /**
   * @param id identifies the channel
   * @param priority a channel of higher priority sends those of lower priority to the background
   */
  public Channel(int id, int priority) {
    this.id = id;
    this.priority = priority;
  }

  public int getId() {
    return id;
  }

  public int getPriority() {
    return priority;
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  public synchronized boolean isActive() {
    return activations > 0;
  }

  public synchronized boolean isInBackground() {
    return inBackground;
  }

  public void acquireActivation() {
    synchronized (this) {
      activations++;
    }
    // Called after the lock is released, so the coordinator's update, which locks other channels,
    // never runs while this one is held.
    changed();
  }

  /** Releases one activation; with none held (a close without a start) nothing changes. */
  public void releaseActivation() {
    synchronized (this) {
      // The count never goes below zero, and no update is triggered.
      if (activations == 0) {
        return;
      }
      activations--;
    }
    changed();
  }

  public void bringToForeground() {
    move(false);
  }

  public void bringToBackground() {
    move(true);
  }

  synchronized void setCoordinator(ChannelCoordinator coordinator) {
    this.coordinator = coordinator;
  }

  /**
   * With no coordinator attached, activations are counted but the channel is never moved
   * automatically.
   */
  private void changed() {
    final ChannelCoordinator current;
    synchronized (this) {
      current = coordinator;
    }
    if (current != null) {
      current.update();
    }
  }

  /**
   * Package-private so the coordinator can move channels; listeners hear only of a real change, on
   * the calling thread, outside the lock.
   */
  void move(boolean toBackground) {
    synchronized (this) {
      if (inBackground == toBackground) {
        return;
      }
      inBackground = toBackground;
    }
    for (Listener listener : listeners) {
      if (toBackground) {
        listener.onBroughtToBackground(this);
      } else {
        listener.onBroughtToForeground(this);
      }
    }
  }
}
