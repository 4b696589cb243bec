/*
 * Holds one album decoded from JSON by Gson, which binds each private field to the key in its
 * @SerializedName and fills it by reflection, since the class offers no setters. Every field
 * starts as null, so a key missing from the payload stays null and its getter returns null.
 * Instances are read-only to callers and Serializable, so they can be Java-serialized inside the
 * Entity and Page objects that hold them.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Album implements Serializable
{

  @SerializedName("primaryTitle")
  private String primaryTitle = null;

    /**
   * Get primaryTitle
   * @return primaryTitle
  **/
  public String getPrimaryTitle() {
    return primaryTitle;
  }
  
  @SerializedName("images")
  private List<Image> images = null;

    /**
   * Get images
   * @return images
  **/
  public List<Image> getImages() {
    return images;
  }
  
  @SerializedName("blockRef")
  private String blockRef = null;

    /**
   * Get blockRef
   * @return blockRef
  **/
  public String getBlockRef() {
    return blockRef;
  }
  
  /**
   * A boxed Boolean gives three states: true, false, or null when the key is absent; unboxing a
   * null result of getIsOwned into a boolean throws NullPointerException.
   */
  @SerializedName("isOwned")
  private Boolean isOwned = null;

    /**
   * Get isOwned
   * @return isOwned
  **/
  public Boolean getIsOwned() {
    return isOwned;
  }
  
  @SerializedName("parentalControls")
  private ParentalControls parentalControls = null;
  
  @SerializedName("contentTiers")
  private List<String> contentTiers = null;

    /**
   * Get contentTiers
   * @return contentTiers
  **/
  public List<String> getContentTiers() {
    return contentTiers;
  }
  
  @SerializedName("title")
  private String title = null;

    /**
   * Get title
   * @return title
  **/
  public String getTitle() {
    return title;
  }
  
  /**
   * BigDecimal keeps the JSON number exactly as written, including any fractional digits, rather
   * than converting it to a double.
   */
  @SerializedName("originalReleaseDateTimestamp")
  private BigDecimal originalReleaseDateTimestamp = null;
  
  @SerializedName("tertiaryTitle")
  private String tertiaryTitle = null;

    /**
   * Get tertiaryTitle
   * @return tertiaryTitle
  **/
  public String getTertiaryTitle() {
    return tertiaryTitle;
  }
  
  @SerializedName("duration")
  private BigDecimal duration = null;
  
  /**
   * Gson maps each JSON string in this array to an AssetType constant by its name, such as "AUDIO"
   * to AUDIO; AssetType.fromValue is not called on this path.
   */
  @SerializedName("assetTypes")
  private List<AssetType> assetTypes = null;
  
  /**
   * The count arrives as a BigDecimal too, so callers convert it, for example with intValue, which
   * drops any fraction.
   */
  @SerializedName("tracksCount")
  private BigDecimal tracksCount = null;
  
  @SerializedName("artists")
  private List<Artist> artists = null;

    /**
   * Get artists
   * @return artists
  **/
  public List<Artist> getArtists() {
    return artists;
  }
  
  @SerializedName("playmodeEligibility")
  private PlaymodeEligibility playmodeEligibility = null;

    /**
   * Get playmodeEligibility
   * @return playmodeEligibility
  **/
  public PlaymodeEligibility getPlaymodeEligibility() {
    return playmodeEligibility;
  }
  
  @SerializedName("secondaryTitle")
  private String secondaryTitle = null;

    /**
   * Get secondaryTitle
   * @return secondaryTitle
  **/
  public String getSecondaryTitle() {
    return secondaryTitle;
  }
  
  @SerializedName("contentEncoding")
  private List<String> contentEncoding = null;

    /**
   * Get contentEncoding
   * @return contentEncoding
  **/
  public List<String> getContentEncoding() {
    return contentEncoding;
  }
  
  @SerializedName("rank")
  private String rank = null;
  
  @SerializedName("asin")
  private String asin = null;

    /**
   * Amazon Standard Identification Number
   * @return asin
  **/
  public String getAsin() {
    return asin;
  }
  
  @SerializedName("concatenatedArtistName")
  private String concatenatedArtistName = null;
  
  @SerializedName("isInLibrary")
  private Boolean isInLibrary = null;

    /**
   * Get isInLibrary
   * @return isInLibrary
  **/
  public Boolean getIsInLibrary() {
    return isInLibrary;
  }
  
  @SerializedName("spiritualCategory")
  private SpiritualCategory spiritualCategory = null;
  
}
