/*
 * Holds one artist as decoded from JSON by Gson, with each field bound to the key in its
 * @SerializedName and left null when that key is absent. The getters return the stored values
 * unchanged, and the class is Serializable so it can be Java-serialized along with the Album and
 * Entity objects that hold it.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Artist implements Serializable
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
   * Declared as List<Object>, so Gson decodes each role into a generic value: a String, a Double
   * for numbers, or a map for a JSON object.
   */
  @SerializedName("roles")
  private List<Object> roles = null;
  
  @SerializedName("contributorAsin")
  private String contributorAsin = null;

    /**
   * Get contributorAsin
   * @return contributorAsin
  **/
  public String getContributorAsin() {
    return contributorAsin;
  }
  
  @SerializedName("name")
  private String name = null;

    /**
   * Get name
   * @return name
  **/
  public String getName() {
    return name;
  }
  
  @SerializedName("followerCountText")
  private String followerCountText = null;
  
  @SerializedName("secondaryTitle")
  private String secondaryTitle = null;

    /**
   * Get secondaryTitle
   * @return secondaryTitle
  **/
  public String getSecondaryTitle() {
    return secondaryTitle;
  }
  
  @SerializedName("asin")
  private String asin = null;

    /**
   * Amazon Standard Identification Number
   * @return asin
  **/
  public String getAsin() {
    return asin;
  }
  
  @SerializedName("artistStationKey")
  private String artistStationKey = null;
  
  /**
   * Boxed Boolean: null means the payload had no isFollowed key, which is distinct from false.
   */
  @SerializedName("isFollowed")
  private Boolean isFollowed = null;
  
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
