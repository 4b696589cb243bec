/*
 * Package-private base for lyrics-view events: the constructor names the event lyricsViewed and
 * adds the attributes shared by every view. Subclasses fix the view source and append their own
 * attributes after this runs.
 */
package com.amazon.music.metrics.mts.event.definition.lyrics;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.types.LyricsViewSource;

abstract class LyricsViewedEvent extends MTSEvent {
  public LyricsViewedEvent(
      LyricsViewSource lyricsViewSource,
      String asin,
      String contentSubscriptionMode,
      String subContentSubscriptionMode,
      long characterCount
  ) {
    super("lyricsViewed", 2L);
    addEventAttributes(lyricsViewSource, asin, contentSubscriptionMode, subContentSubscriptionMode, characterCount);
  }

  /**
   * Add common attributes for LyricsViewedEvent.
   */
  protected void addEventAttributes(
      LyricsViewSource lyricsViewSource,
      String asin,
      String contentSubscriptionMode,
      String subContentSubscriptionMode,
      long characterCount
  ) {
    addAttribute("asin", asin);
    // The source enum is reported as its metric value under pageType, so a null source throws
    // NullPointerException here.
    addAttribute("pageType", lyricsViewSource.getMetricValue());
    addAttribute("characterCount", characterCount);
    addAttribute("contentSubscriptionMode", contentSubscriptionMode);
    // The sub-mode is omitted when null; the other four attributes are always added.
    if(subContentSubscriptionMode != null) {
      addAttribute("subContentSubscriptionMode", subContentSubscriptionMode);
    }
  }
}
