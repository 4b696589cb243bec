package com.amazon.music.media.playback.metrics;

/**
 * The contract for a type of {@link MetricsEvent}.
 *
 * @param <T> The type of the MetricsEvent
 */
public interface MetricsEventType<T extends MetricsEvent> {
  /**
   * Returns the type of the events of this event type.
   */
  Class<T> getMetricsEventClass();

  /**
   * Called when a {@link MetricsEvent} of this type is about to be added to a {@link MetricsInfo} object.
   * <p>
   * Failure to provide required properties in the event should throw an exception.
   *
   * @param event   the event that is about to be recorded
   * @param summary the {@link MetricsInfo} the event is being added to
   */
  void onAddingTo(T event, MetricsInfo summary);
}
