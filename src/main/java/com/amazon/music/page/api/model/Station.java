package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Represent a Station used in Amazon Music.
 */

public class Station implements Serializable {

  
  @SerializedName("primaryTitle")
  private String primaryTitle = null;

  
  @SerializedName("images")
  private List<Image> images = null;

  
  /**
   * Has no getter here; only serialization reads it.
   */
  @SerializedName("seed")
  private Seed seed = null;

  
  @SerializedName("blockRef")
  private String blockRef = null;

  
  @SerializedName("secondaryTitle")
  private String secondaryTitle = null;

  
  @SerializedName("parentalControls")
  private ParentalControls parentalControls = null;

  
  /**
   * Every field is null when absent from the JSON, and getters return it as is.
   */
  @SerializedName("stationKey")
  private String stationKey = null;

  
  @SerializedName("contentTiers")
  private List<String> contentTiers = null;

  
  @SerializedName("title")
  private String title = null;

  
  @SerializedName("tertiaryTitle")
  private String tertiaryTitle = null;

  
  @SerializedName("callToActionTitle")
  private String callToActionTitle = null;

  
  @SerializedName("pausedStateTitle")
  private String pausedStateTitle = null;

  
  @SerializedName("playingStateTitle")
  private String playingStateTitle = null;

  /**
   * Get images
   * @return images
  **/
  public List<Image> getImages() {
    return images;
  }

  /**
   * Get blockRef
   * @return blockRef
  **/
  public String getBlockRef() {
    return blockRef;
  }

  /**
   * Get secondaryTitle
   * @return secondaryTitle
  **/
  public String getSecondaryTitle() {
    return secondaryTitle;
  }

  /**
   * Get parentalControls
   * @return parentalControls
  **/
  public ParentalControls getParentalControls() {
    return parentalControls;
  }

  /**
   * Get stationKey
   * @return stationKey
  **/
  public String getStationKey() {
    return stationKey;
  }

  /**
   * Get contentTiers
   * @return contentTiers
  **/
  public List<String> getContentTiers() {
    return contentTiers;
  }

  /**
   * Get title
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  /**
   * Get tertiaryTitle
   * @return tertiaryTitle
  **/
  public String getTertiaryTitle() {
    return tertiaryTitle;
  }

  /**
   * Get callToActionTitle
   * @return callToActionTitle
  **/
  public String getCallToActionTitle() {
    return callToActionTitle;
  }

  /**
   * Get pausedStateTitle
   * @return pausedStateTitle
  **/
  public String getPausedStateTitle() {
    return pausedStateTitle;
  }

  /**
   * Get playingStateTitle
   * @return playingStateTitle
  **/
  public String getPlayingStateTitle() {
    return playingStateTitle;
  }

}
