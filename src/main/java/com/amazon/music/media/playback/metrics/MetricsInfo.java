package com.amazon.music.media.playback.metrics;

import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * A mutable container for {@link MetricsEvent}s and {@link MetricsProperty}s.
 */
public class MetricsInfo {
  private final List<MetricsEvent> events;
  private List<MetricsEvent> eventsListSnapshot;
  /**
   * Guards events, the snapshot and the properties map; copies from another instance lock that
   * instance's lock.
   */
  private final Object lock = new Object();
  private Map<MetricsProperty<?>, Object> properties;
  /**
   * Nothing shown sets this to true, so set writes to the current map in place.
   */
  private boolean propertiesInUse;

  /**
   * Constructs an empty MetricsInfo
   */
  public MetricsInfo() {
    this(null);
  }

  /**
   * Constructs a MetricsInfo based on the provided MetricsInfo
   */
  public MetricsInfo(MetricsInfo other) {
    events = new ArrayList<>();
    properties = new HashMap<>();
    if (other != null) {
      // Holding the source's lock keeps its events and properties consistent with each other while
      // they are copied.
      synchronized (other.lock) {
        events.addAll(other.events);
        properties.putAll(other.properties);
      }
    }
  }

  /**
   * Ask the event type to update the {@link MetricsInfo} with property values based off the specific event.
   *
   * @param type  the event type (passed in separately to avoid casts)
   * @param event the event passed into {@code add(...)}
   * @param <T>   event type class subtype
   */
  private <T extends MetricsEvent> void onAddingTo(MetricsEventType<T> type, MetricsEvent event) {
    // The cast lets the type's callback receive its own event class without an unchecked call.
    type.onAddingTo(type.getMetricsEventClass().cast(event), this);
  }

  /**
   * Add an event to this summary, setting any corresponding properties based off the event.
   * <p>
   * Failures while updating the properties are passed to {@link StrictMode#crashIfStrict}; the event is added anyway.
   *
   * @param event the event to record
   */
  public void add(MetricsEvent event) {
    // A null event is rejected through strict mode; outside strict mode it is silently ignored.
    if (StrictMode.validateNotNull(event, "event cannot be null") == null) {
      return;
    }
    synchronized (lock) {
      try {
        // Properties are updated before the event is stored, so a property set by the event is
        // visible as soon as the event is.
        onAddingTo(event.getEventType(), event);
      } catch (RuntimeException e) {
        // A failed property update or validation does not stop the event from being recorded when
        // strict mode does not throw.
        StrictMode.crashIfStrict(e);
      }
      // Dropping the cached snapshot forces the next snapshot call to copy the list including this
      // event.
      eventsListSnapshot = null;
      events.add(event);
    }
  }

  /**
   * Get a property from the summary.
   * <p>
   * Returns the property's default value if the property is not present.
   *
   * @param property the property to retrieve
   * @return the value of the property
   */
  public <T> T get(MetricsProperty<T> property) {
    if (property == null) {
      return null;
    }
    synchronized (lock) {
      // A stored null and an absent key both fall back to the default value.
      Object value = property.getPropertyType().cast(properties.get(property));
      if (value == null) {
        value = property.getDefaultValue();
      }
      return (T) value;
    }
  }

  /**
   * Returns a snapshot of the events in this MetricsInfo.
   */
  public List<MetricsEvent> getEventsSnapshot() {
    synchronized (lock) {
      if (events.isEmpty()) {
        // An empty list returns a shared immutable empty list rather than caching a snapshot.
        return Collections.emptyList();
      } else {
        if (eventsListSnapshot == null) {
          // The snapshot is reused until the next add, so repeated calls without new events return
          // the same list object.
          eventsListSnapshot = Collections.unmodifiableList(new ArrayList<>(events));
        }
        return eventsListSnapshot;
      }
    }
  }

  /**
   * Sets a property in the summary. If the property was already present, returns the old value.
   *
   * @param property the property to set
   * @param value    the new value of the property
   * @return the old value of the property, or null if the property was not present
   */
  public <T> T set(MetricsProperty<T> property, T value) {
    Validate.notNull(property);
    try {
      // Validation runs outside the lock; on failure the current value is returned and nothing is
      // stored.
      property.validate(value);
    } catch (RuntimeException e) {
      StrictMode.crashIfStrict(e);
      return get(property);
    }
    synchronized (lock) {
      if (propertiesInUse) {
        // copy the map before writing to it while it is marked as shared
        properties = new HashMap<>(properties);
        propertiesInUse = false;
      }
      // Stores the value even when null, which get then reports as the default.
      return property.getPropertyType().cast(properties.put(property, value));
    }
  }

  @Override
  public String toString() {
    synchronized (lock) {
      return "MetricsInfo{" +
          "events=" + StringUtils.toString(events) +
          ", properties=" + StringUtils.toString(properties) +
          '}';
    }
  }
}
