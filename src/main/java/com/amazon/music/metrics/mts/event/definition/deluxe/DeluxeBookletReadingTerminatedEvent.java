/*
 * Records the end of deluxe booklet reading, carrying the CD object id, ASIN and elapsed
 * milliseconds through DurationDeluxeEvent.
 */
package com.amazon.music.metrics.mts.event.definition.deluxe;

public class DeluxeBookletReadingTerminatedEvent extends DurationDeluxeEvent {
  public DeluxeBookletReadingTerminatedEvent(String cdObjectId, String asin, long durationMillis) {
    super("deluxeBookletReadingCompleted", cdObjectId, asin, durationMillis);
  }
}
