/*
 * Models a podcast show for Gson, with the same null-by-default, annotation-keyed fields as
 * PodcastEpisode but without episode data such as publish times, durations or audioUri. It shares
 * PodcastContentTraits, PodcastAvailableUpsells and PodcastPlaybackMode with PodcastEpisode, so a
 * change to those types affects both.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * represent a podcast show, a collection of related podcast episodes.
 */

public class PodcastShow implements Serializable {

  
  @SerializedName("primaryTitle")
  private String primaryTitle = null;

  
  @SerializedName("image")
  private Image image = null;

  
  @SerializedName("contentTraits")
  private PodcastContentTraits contentTraits = null;

  
  @SerializedName("blockRef")
  private String blockRef = null;

  
  @SerializedName("description")
  private String description = null;

  
  @SerializedName("title")
  private String title = null;

  
  /**
   * Kept apart from catalogId; an episode refers to its show through fields named
   * podcastShowVariantId and podcastShowCatalogId.
   */
  @SerializedName("podcastShowVariantId")
  private String podcastShowVariantId = null;

  
  @SerializedName("tertiaryTitle")
  private String tertiaryTitle = null;

  
  /**
   * Null when the key is absent and an empty list when the JSON sends an empty array.
   */
  @SerializedName("availableUpsells")
  private PodcastAvailableUpsells availableUpsells = null;

  
  @SerializedName("catalogId")
  private String catalogId = null;

  
  @SerializedName("subtitle")
  private String subtitle = null;

  
  @SerializedName("secondaryTitle")
  private String secondaryTitle = null;

  
  @SerializedName("playbackMode")
  private PodcastPlaybackMode playbackMode = null;

  /**
   * Get image
   * @return image
  **/
  public Image getImage() {
    return image;
  }

  /**
   * Get blockRef
   * @return blockRef
  **/
  public String getBlockRef() {
    return blockRef;
  }

  /**
   * Get title
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  /**
   * Get subtitle
   * @return subtitle
  **/
  public String getSubtitle() {
    return subtitle;
  }

  /**
   * Get catalogId
   * @return catalogId
  **/
  public String getCatalogId() {
    return catalogId;
  }

}
