package com.amazon.avod.media.playback.internal.listener;

import com.amazon.avod.media.framework.event.EventListenerSet;

/**
 * Listener set for playback performance events; it declares no forwarding methods of its own.
 */
public class PlaybackPerformanceEventListenerSet extends EventListenerSet<Object> {
}
