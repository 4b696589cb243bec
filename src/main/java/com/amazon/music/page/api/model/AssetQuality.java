/*
 * Pairs a playback identifier with a quality label, both read from JSON by Gson and null when the
 * keys are missing; pid is kept as an exact BigDecimal.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class AssetQuality implements Serializable
{

  @SerializedName("playbackId")
  private String playbackId = null;

    /**
   * Get playbackId
   * @return playbackId
  **/
  public String getPlaybackId() {
    return playbackId;
  }
  
  @SerializedName("pid")
  private BigDecimal pid = null;
  
  @SerializedName("quality")
  private String quality = null;

    /**
   * Get quality
   * @return quality
  **/
  public String getQuality() {
    return quality;
  }
  
}
