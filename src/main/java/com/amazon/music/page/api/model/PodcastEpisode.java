/*
 * Models one podcast episode as Gson reads it from JSON, with every field starting null and filled
 * from the key in its annotation. It holds data about its show through podcastShowTitle,
 * podcastShowCatalogId, podcastShowVariantId and podcastShowImage, and reuses
 * PodcastContentTraits, PodcastAvailableUpsells and PodcastPlaybackMode, which PodcastShow also
 * uses.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * represent a podcast episode
 */

public class PodcastEpisode implements Serializable {

  
  @SerializedName("primaryTitle")
  private String primaryTitle = null;

  
  @SerializedName("image")
  private Image image = null;

  
  @SerializedName("podcastShowImage")
  private Image podcastShowImage = null;

  
  /**
   * publishTime is a Date parsed by Gson's date handling, while publishDate and availabilityDate
   * below are kept as raw strings.
   */
  @SerializedName("publishTime")
  private Date publishTime = null;


  
  @SerializedName("podcastShowTitle")
  private String podcastShowTitle = null;

  
  /**
   * PodcastContentTraits is an ArrayList of strings, so Gson fills it like any string list.
   */
  @SerializedName("contentTraits")
  private PodcastContentTraits contentTraits = null;

  
  @SerializedName("blockRef")
  private String blockRef = null;

  
  /**
   * Duration is carried twice, in seconds and in durationMilliseconds, each filled on its own from
   * JSON; the class never derives one from the other.
   */
  @SerializedName("durationSeconds")
  private BigDecimal durationSeconds = null;

  
  @SerializedName("publishDate")
  private String publishDate = null;

  
  @SerializedName("availabilityDate")
  private String availabilityDate = null;

  
  @SerializedName("description")
  private String description = null;

  
  @SerializedName("title")
  private String title = null;

  
  @SerializedName("podcastShowVariantId")
  private String podcastShowVariantId = null;

  
  @SerializedName("podcastShowCatalogId")
  private String podcastShowCatalogId = null;

  
  @SerializedName("tertiaryTitle")
  private String tertiaryTitle = null;

  
  @SerializedName("durationMilliseconds")
  private BigDecimal durationMilliseconds = null;

  
  @SerializedName("availableUpsells")
  private PodcastAvailableUpsells availableUpsells = null;

  
  @SerializedName("podcastEpisodeVariantId")
  private String podcastEpisodeVariantId = null;

  
  @SerializedName("catalogId")
  private String catalogId = null;

  
  @SerializedName("subtitle")
  private String subtitle = null;

  
  /**
   * Gson matches the JSON string to a PodcastPlaybackMode constant name, FULL_ACCESS or NONE, and
   * leaves the field null for any other string.
   */
  @SerializedName("playbackMode")
  private PodcastPlaybackMode playbackMode = null;

  
  @SerializedName("secondaryTitle")
  private String secondaryTitle = null;

  
  @SerializedName("audioUri")
  private String audioUri = null;

  /**
   * Get image
   * @return image
  **/
  public Image getImage() {
    return image;
  }

  /**
   * Get podcastShowTitle
   * @return podcastShowTitle
  **/
  public String getPodcastShowTitle() {
    return podcastShowTitle;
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
   * Get podcastShowCatalogId
   * @return podcastShowCatalogId
  **/
  public String getPodcastShowCatalogId() {
    return podcastShowCatalogId;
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
