/*
 * Records that deluxe video streaming began, tagging the event with the CD object id and ASIN.
 */
package com.amazon.music.metrics.mts.event.definition.deluxe;

public class DeluxeVideoStreamingInitiatedEvent extends DeluxeEvent {

  public DeluxeVideoStreamingInitiatedEvent(String cdObjectId, String asin) {
    super("deluxeVideoStreamingInitiated", cdObjectId, asin);
  }
}
