/*
 * Records that deluxe booklet reading began, tagging the event with the CD object id and ASIN.
 */
package com.amazon.music.metrics.mts.event.definition.deluxe;

public class DeluxeBookletReadingInitiatedEvent extends DeluxeEvent {
  public DeluxeBookletReadingInitiatedEvent(String cdObjectId, String asin) {
    super("deluxeBookletReadingInitiated", cdObjectId, asin);
  }
}
