/*
 * Lyrics-view event for now playing: the source is fixed to NOW_PLAYING, and after the parent's
 * shared attributes this class adds refTag and the duration.
 */
package com.amazon.music.metrics.mts.event.definition.lyrics;

import com.amazon.music.metrics.mts.event.types.LyricsViewSource;
import com.amazon.music.metrics.mts.event.types.LyricsViewType;

public class LyricsViewedNowPlayingEvent extends LyricsViewedEvent {
  public LyricsViewedNowPlayingEvent(
      String asin,
      String contentSubscriptionMode,
      String subContentSubscriptionMode,
      long characterCount,
      LyricsViewType lyricsViewType,
      long durationMilliSeconds) {
    super(LyricsViewSource.NOW_PLAYING, asin, contentSubscriptionMode, subContentSubscriptionMode, characterCount);
    addEventAttributes(lyricsViewType, durationMilliSeconds);
  }

  /**
   * A private overload with different parameters, so it does not override the parent's protected
   * method; both run, the parent's first.
   */
  private void addEventAttributes(LyricsViewType lyricsViewType, long durationMilliSeconds) {
    // Add attributes specific to NowPlaying.
    addAttribute("refTag", lyricsViewType.getMetricValue());
    // Reported in milliseconds as given, not converted to seconds as the deluxe durations are.
    addAttribute("durationMilliSeconds", durationMilliSeconds);
  }
}
