/*
 * Records a downloaded playlist: the constructor names the event, then attaches the playlist ASIN
 * and the subscription modes as attributes.
 */
package com.amazon.music.metrics.mts.event.definition.download;

import com.amazon.music.metrics.mts.MTSEvent;

public class PlaylistDownloadedEvent extends MTSEvent {
  public PlaylistDownloadedEvent(String playlistAsin, String contentSubscriptionMode, String subContentSubscriptionMode) {
    super("playlistDownloaded", 1L);
    addEventAttributes(playlistAsin, contentSubscriptionMode, subContentSubscriptionMode);
  }

  private void addEventAttributes(String playlistAsin, String contentSubscriptionMode, String subContentSubscriptionMode) {
    addAttribute("asin", playlistAsin);
    addAttribute("contentSubscriptionMode", contentSubscriptionMode);
    // The sub-mode attribute is left out entirely when null, whereas asin and
    // contentSubscriptionMode are added whatever their value.
    if(subContentSubscriptionMode != null) {
      addAttribute("subContentSubscriptionMode", subContentSubscriptionMode);
    }
  }
}
