/*
 * Carries optional podcast and season filters for download queries; the no-argument form leaves
 * both null.
 */
package com.amazon.podcast.downloads;

import com.amazon.podcast.appsync.QueryParameters;

public final class DownloadQueryParameters extends QueryParameters {

  private final String podcastId;
  private final String seasonNumber;

  public DownloadQueryParameters() {
    this.podcastId = null;
    this.seasonNumber = null;
  }

  public DownloadQueryParameters(String podcastId, String seasonNumber) {
    this.podcastId = podcastId;
    this.seasonNumber = seasonNumber;
  }

  public String getPodcastId() {
    return podcastId;
  }

  public String getSeasonNumber() {
    // The ALL_EPISODES value reads as no season filter, so callers get null instead.
    if ("ALL_EPISODES".equals(seasonNumber)) {
      return null;
    } else {
      return seasonNumber;
    }
  }
}
