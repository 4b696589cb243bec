package com.amazon.avod.events.batch;

import com.amazon.avod.events.Event;

/**
 * Marker interface to specify that an {@link Event} is a batched {@link Event}.
 */
public interface BatchedEvent extends Event {

}
