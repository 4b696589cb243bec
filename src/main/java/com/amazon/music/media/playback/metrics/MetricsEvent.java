package com.amazon.music.media.playback.metrics;

import com.amazon.music.media.playback.util.StrictMode;

import org.apache.commons.lang3.Validate;

/**
 * A single event in the playback process that can be included in metrics.
 */
public class MetricsEvent implements Comparable<MetricsEvent> {
  private final long eventTimeMillis;
  private final MetricsEventType<?> eventType;

  /**
   * Create an event of the specified event type occurring at the specified time.
   * <p>
   * Throws if the event type does not describe events of this class. A non-positive time other than
   * {@link Long#MIN_VALUE} is replaced by {@link Long#MIN_VALUE}.
   */
  public MetricsEvent(MetricsEventType<?> eventType, long eventTimeMillis) {
    // The class check runs against the concrete subclass, so a subclass constructor passing a type
    // for another event class fails here before any field is read.
    Class<?> expectedEventClass = eventType.getMetricsEventClass();
    if (expectedEventClass != null) {
      if (expectedEventClass.isInstance(this)) {
        // Everything is in order. Store the args
        if (eventTimeMillis <= 0 && eventTimeMillis != Long.MIN_VALUE) {
          StrictMode.crashIfStrict(
              "eventTimeMillis is " + eventTimeMillis + " - use MetricsEvent.EVENT_TIME_UNKNOWN instead.");
          this.eventTimeMillis = Long.MIN_VALUE;
        } else {
          this.eventTimeMillis = eventTimeMillis;
        }
      } else {
        throw new IllegalArgumentException(
            "MetricsEventType " + eventType + " expected event of type " + eventType.getMetricsEventClass().getName()
                + ", not " + getClass().getName());
      }
    } else {
      throw new NullPointerException(
          "MetricsEventType " + eventType + " returned null from getMetricsEventClass()");
    }
    // Never reached with a null type, since the type was already dereferenced above.
    this.eventType = Validate.notNull(eventType);
  }

  /**
   * Casts to this event to the event type specified. Throws ClassCastException if this MetricsEvent is not an instance
   * of {@code <T>}.
   * <p>
   * This should not be used for individual access to fields of a MetricsEvent, but rather for passing type information
   * to code that handles a specific type of MetricsEvent.
   *
   * @param clazz the event type whose event class to cast to
   * @return the event of type {@code<T>}
   */
  public <T extends MetricsEvent> T castFor(MetricsEventType<T> clazz) {
    // Fails with ClassCastException when the event is not an instance of the type's event class.
    return clazz.getMetricsEventClass().cast(this);
  }

  @Override
  public int compareTo(MetricsEvent another) {
    // Orders by time only, so events of different types at the same millisecond compare as 0 while
    // equals can return false; sorted sets would drop one of them.
    if (eventTimeMillis < another.eventTimeMillis) {
      return -1;
    } else if (eventTimeMillis > another.eventTimeMillis) {
      return +1;
    } else {
      return 0;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o == null || getClass() != o.getClass()) {
      return false;
    }

    MetricsEvent that = (MetricsEvent) o;

    // Event types are compared by identity, which holds for enum constants and per-property
    // singleton types.
    return eventTimeMillis == that.eventTimeMillis && eventType == that.eventType;
  }

  /**
   * Returns the time in millis since the epoch that the event occurred. If the event was not known
   * to occur, returns {@link Long#MIN_VALUE}.
   */
  public long getEventTimeMillis() {
    return eventTimeMillis;
  }

  /**
   * Returns the event type.
   */
  public MetricsEventType<?> getEventType() {
    return eventType;
  }

  @Override
  public int hashCode() {
    int result = eventType.hashCode();
    // Folds the 64-bit time into 32 bits by XOR of its high and low halves, the same way
    // Long.hashCode does.
    result = 31 * result + (int) (eventTimeMillis ^ (eventTimeMillis >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "Event{" +
        "eventType='" + eventType + '\'' +
        ", eventTimeMillis=" + eventTimeMillis +
        '}';
  }
}
