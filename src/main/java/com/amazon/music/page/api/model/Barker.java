package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Barker implements Serializable
{

  /**
   * Every field is filled by Gson from its SerializedName key and stays null if the key is absent.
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
  
  @SerializedName("subTitle")
  private String subTitle = null;

    /**
   * Get subTitle
   * @return subTitle
  **/
  public String getSubTitle() {
    return subTitle;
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
  
  @SerializedName("title")
  private String title = null;

    /**
   * Get title
   * @return title
  **/
  public String getTitle() {
    return title;
  }
  
  @SerializedName("altDescription")
  private String altDescription = null;

    /**
   * Get altDescription
   * @return altDescription
  **/
  public String getAltDescription() {
    return altDescription;
  }
  
  /**
   * target is a plain string; no format is checked here.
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
