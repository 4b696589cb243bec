/*
 * Base for deluxe events: it passes the event name up to MTSEvent, then attaches cdObjectId and
 * asin as attributes on every subclass instance.
 */
package com.amazon.music.metrics.mts.event.definition.deluxe;

import com.amazon.music.metrics.mts.MTSEvent;

abstract class DeluxeEvent extends MTSEvent {
  public DeluxeEvent(String methodName, String cdObjectId, String asin) {
    super(methodName);
    addEventAttributes(cdObjectId, asin);
  }

  private void addEventAttributes(String cdObjectId, String asin) {
    addAttribute("cdObjectId", cdObjectId);
    addAttribute("asin", asin);
  }
}
