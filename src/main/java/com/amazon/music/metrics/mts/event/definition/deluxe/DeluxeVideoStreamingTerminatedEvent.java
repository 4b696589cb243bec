/*
 * Records the end of deluxe video streaming; DurationDeluxeEvent turns the millisecond duration
 * into a durationSeconds attribute.
 */
package com.amazon.music.metrics.mts.event.definition.deluxe;

public class DeluxeVideoStreamingTerminatedEvent extends DurationDeluxeEvent {
  public DeluxeVideoStreamingTerminatedEvent(
      String cdObjectId, String asin, long durationMillis) {
    super("deluxeVideoStreamingTerminated", cdObjectId, asin, durationMillis);
  }
}
