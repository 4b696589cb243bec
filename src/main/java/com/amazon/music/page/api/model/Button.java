package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Button implements Serializable
{

  /**
   * Every field stays null when the response omits its key.
   */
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
   * This Boolean is null when the key is absent, so unboxing it directly can throw.
   */
  @SerializedName("isSelected")
  private Boolean isSelected = null;

    /**
   * Get isSelected
   * @return isSelected
  **/
  public Boolean getIsSelected() {
    return isSelected;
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
   * target is returned as the raw string from the response.
   */
  @SerializedName("target")
  private String target = null;

    /**
   * Get target
   * @return target
  **/
  public String getTarget() {
    return target;
  }
  
}
