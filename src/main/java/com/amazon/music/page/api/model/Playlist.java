/*
 * Describes a playlist as Gson reads it from JSON: each field is filled from the key named in its
 * SerializedName annotation and stays null when that key is missing. Wrapper types such as Boolean
 * and BigDecimal keep absent values apart from false or zero. Nested objects such as images,
 * parentalControls and playmodeEligibility map to their own model types in the same way.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Playlist model.
 */

public class Playlist implements Serializable {

  
  @SerializedName("primaryTitle")
  private String primaryTitle = null;

  
  @SerializedName("images")
  private List<Image> images = null;

  
  @SerializedName("blockRef")
  private String blockRef = null;

  
  /**
   * isOwned and isInLibrary are separate Boolean flags, each null when its key is absent.
   */
  @SerializedName("isOwned")
  private Boolean isOwned = null;

  
  @SerializedName("description")
  private String description = null;

  
  @SerializedName("parentalControls")
  private ParentalControls parentalControls = null;

  
  /**
   * A plain list of strings; the code puts no fixed set on its values.
   */
  @SerializedName("contentTiers")
  private List<String> contentTiers = null;

  
  @SerializedName("title")
  private String title = null;

  
  @SerializedName("tertiaryTitle")
  private String tertiaryTitle = null;

  
  /**
   * duration and tracksCount are BigDecimal, so any JSON number, fractional ones included, fits
   * without rounding.
   */
  @SerializedName("duration")
  private BigDecimal duration = null;

  
  @SerializedName("assetTypes")
  private List<AssetType> assetTypes = null;

  
  @SerializedName("curator")
  private String curator = null;

  
  @SerializedName("tracksCount")
  private BigDecimal tracksCount = null;

  
  @SerializedName("playmodeEligibility")
  private PlaymodeEligibility playmodeEligibility = null;

  
  @SerializedName("secondaryTitle")
  private String secondaryTitle = null;

  
  /**
   * rank is a string, not a number, so the JSON value is kept as text.
   */
  @SerializedName("rank")
  private String rank = null;

  
  @SerializedName("asin")
  private String asin = null;

  
  @SerializedName("contributors")
  private List<String> contributors = null;

  
  @SerializedName("isInLibrary")
  private Boolean isInLibrary = null;

  
  /**
   * Gson matches the JSON string against the SpiritualCategory constant names, ISLAMIAT or QURAN,
   * and leaves the field null for any other string.
   */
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
   * Get isOwned
   * @return isOwned
  **/
  public Boolean getIsOwned() {
    return isOwned;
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
   * Get assetTypes
   * @return assetTypes
  **/
  public List<AssetType> getAssetTypes() {
    return assetTypes;
  }

  /**
   * Get playmodeEligibility
   * @return playmodeEligibility
  **/
  public PlaymodeEligibility getPlaymodeEligibility() {
    return playmodeEligibility;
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
