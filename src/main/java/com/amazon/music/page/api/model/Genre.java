package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Genre implements Serializable
{

  /**
   * Every field is filled by Gson from its SerializedName key and is null when the key is missing.
   */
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
  
  @SerializedName("secondaryTitle")
  private String secondaryTitle = null;

    /**
   * Get secondaryTitle
   * @return secondaryTitle
  **/
  public String getSecondaryTitle() {
    return secondaryTitle;
  }
  
  /**
   * stationKey is returned as the raw string from the response.
   */
  @SerializedName("stationKey")
  private String stationKey = null;

    /**
   * Get stationKey
   * @return stationKey
  **/
  public String getStationKey() {
    return stationKey;
  }
  
  @SerializedName("id")
  private String id = null;

    /**
   * Get id
   * @return id
  **/
  public String getId() {
    return id;
  }
  
  /**
   * contentTiers is null, not empty, when the key is absent.
   */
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
  
  @SerializedName("target")
  private String target = null;

    /**
   * Get target
   * @return target
  **/
  public String getTarget() {
    return target;
  }
  
  @SerializedName("tertiaryTitle")
  private String tertiaryTitle = null;

    /**
   * Get tertiaryTitle
   * @return tertiaryTitle
  **/
  public String getTertiaryTitle() {
    return tertiaryTitle;
  }
  
}
