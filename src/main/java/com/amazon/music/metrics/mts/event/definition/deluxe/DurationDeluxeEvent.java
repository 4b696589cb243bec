/*
 * Adds a duration to the deluxe base: after the parent constructor adds cdObjectId and asin, the
 * millisecond duration is converted and added as durationSeconds.
 */
package com.amazon.music.metrics.mts.event.definition.deluxe;

import com.amazon.music.metrics.mts.event.EventTimeConverter;

abstract class DurationDeluxeEvent extends DeluxeEvent {

  public DurationDeluxeEvent(String methodName, String cdObjectId, String asin, long durationMillis) {
    super(methodName, cdObjectId, asin);
    addEventAttributes(durationMillis);
  }

  private void addEventAttributes(long durationMillis) {
    EventTimeConverter calc = new EventTimeConverter();
    // The converted value from EventTimeConverter is reported, not the raw milliseconds, and a new
    // converter is made for each event.
    addAttribute("durationSeconds", calc.convertToRoundedSeconds(durationMillis));
  }
}
