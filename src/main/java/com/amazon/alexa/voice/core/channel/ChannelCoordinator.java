/*
 * Holds the attached channels in a locked list and, on each update, recomputes which one channel
 * goes to the foreground.
 */
package com.amazon.alexa.voice.core.channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the active channel of the highest priority in the foreground and every other attached
 * channel in the background, each time a channel is activated or released.
 */
public final class ChannelCoordinator {
  private final List<Channel> channels = new ArrayList<>();

  public void attach(Channel... channels) {
    synchronized (this.channels) {
      Collections.addAll(this.channels, channels);
    }
    for (Channel channel : channels) {
      // Each channel gets this coordinator before the first update runs.
      channel.setCoordinator(this);
    }
    update();
  }

  void update() {
    final List<Channel> attached;
    synchronized (channels) {
      // Copies the list under the lock so that the move calls below run without holding it.
      attached = new ArrayList<>(channels);
    }
    Channel top = null;
    for (Channel channel : attached) {
      // Strict > means ties go to the earliest attached active channel.
      if (channel.isActive() && (top == null || channel.getPriority() > top.getPriority())) {
        top = channel;
      }
    }
    for (Channel channel : attached) {
      if (channel != top) {
        channel.move(true);
      }
    }
    // The others move first and the winner last; with no active channel, every channel stays in
    // the background.
    if (top != null) {
      top.move(false);
    }
  }
}
