package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Represent a Track used in Amazon Music.
 */

public class Track implements Serializable {

  
  @SerializedName("primaryTitle")
  private String primaryTitle = null;

  
  @SerializedName("images")
  private List<Image> images = null;

  
  /**
   * Track and disk numbers come as BigDecimal, so callers must convert them to int.
   */
  @SerializedName("trackNumber")
  private BigDecimal trackNumber = null;

  
  @SerializedName("blockRef")
  private String blockRef = null;

  
  @SerializedName("album")
  private Album album = null;

  
  @SerializedName("isOwned")
  private Boolean isOwned = null;

  
  /**
   * Null when absent; each list getter returns the stored list itself, not a copy.
   */
  @SerializedName("assetQualities")
  private List<AssetQuality> assetQualities = null;

  
  @SerializedName("diskNumber")
  private BigDecimal diskNumber = null;

  
  @SerializedName("genreName")
  private String genreName = null;

  
  @SerializedName("parentalControls")
  private ParentalControls parentalControls = null;

  
  @SerializedName("title")
  private String title = null;

  
  @SerializedName("contentTiers")
  private List<String> contentTiers = null;

  
  @SerializedName("tertiaryTitle")
  private String tertiaryTitle = null;

  
  @SerializedName("assetType")
  private AssetType assetType = null;

  
  @SerializedName("labels")
  private List<String> labels = null;

  
  /**
   * Units are not stated in this model.
   */
  @SerializedName("duration")
  private BigDecimal duration = null;

  
  @SerializedName("hasLyrics")
  private Boolean hasLyrics = null;

  
  @SerializedName("artists")
  private List<Artist> artists = null;

  
  @SerializedName("popularity")
  private BigDecimal popularity = null;

  
  @SerializedName("contentEncoding")
  private List<String> contentEncoding = null;

  
  @SerializedName("playmodeEligibility")
  private PlaymodeEligibility playmodeEligibility = null;

  
  /**
   * A string, not a number, so it is compared as text.
   */
  @SerializedName("rank")
  private String rank = null;

  
  /**
   * Null when the JSON has no movement or an unknown value.
   */
  @SerializedName("rankMovement")
  private RankMovement rankMovement = null;

  
  @SerializedName("secondaryTitle")
  private String secondaryTitle = null;

  
  @SerializedName("asin")
  private String asin = null;

  
  /**
   * Kept next to the artists list; nothing here keeps the two in step.
   */
  @SerializedName("concatenatedArtistName")
  private String concatenatedArtistName = null;

  
  @SerializedName("isInLibrary")
  private Boolean isInLibrary = null;

  
  @SerializedName("spiritualCategory")
  private SpiritualCategory spiritualCategory = null;

  /**
   * Get primaryTitle
   * @return primaryTitle
  **/
  public String getPrimaryTitle() {
    return primaryTitle;
  }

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
   * Get album
   * @return album
  **/
  public Album getAlbum() {
    return album;
  }

  /**
   * Get isOwned
   * @return isOwned
  **/
  public Boolean getIsOwned() {
    return isOwned;
  }

  /**
   * Get assetQualities
   * @return assetQualities
  **/
  public List<AssetQuality> getAssetQualities() {
    return assetQualities;
  }

  /**
   * Get parentalControls
   * @return parentalControls
  **/
  public ParentalControls getParentalControls() {
    return parentalControls;
  }

  /**
   * Get title
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  /**
   * Get contentTiers
   * @return contentTiers
  **/
  public List<String> getContentTiers() {
    return contentTiers;
  }

  /**
   * Get tertiaryTitle
   * @return tertiaryTitle
  **/
  public String getTertiaryTitle() {
    return tertiaryTitle;
  }

  /**
   * Get assetType
   * @return assetType
  **/
  public AssetType getAssetType() {
    return assetType;
  }

  /**
   * Get labels
   * @return labels
  **/
  public List<String> getLabels() {
    return labels;
  }

  /**
   * Get duration
   * @return duration
  **/
  public BigDecimal getDuration() {
    return duration;
  }

  /**
   * Get artists
   * @return artists
  **/
  public List<Artist> getArtists() {
    return artists;
  }

  /**
   * Get contentEncoding
   * @return contentEncoding
  **/
  public List<String> getContentEncoding() {
    return contentEncoding;
  }

  /**
   * Get playmodeEligibility
   * @return playmodeEligibility
  **/
  public PlaymodeEligibility getPlaymodeEligibility() {
    return playmodeEligibility;
  }

  /**
   * Get rank
   * @return rank
  **/
  public String getRank() {
    return rank;
  }

  /**
   * Get rankMovement
   * @return rankMovement
  **/
  public RankMovement getRankMovement() {
    return rankMovement;
  }

  /**
   * Get secondaryTitle
   * @return secondaryTitle
  **/
  public String getSecondaryTitle() {
    return secondaryTitle;
  }

  /**
   * Get asin
   * @return asin
  **/
  public String getAsin() {
    return asin;
  }

  /**
   * Get isInLibrary
   * @return isInLibrary
  **/
  public Boolean getIsInLibrary() {
    return isInLibrary;
  }

}
