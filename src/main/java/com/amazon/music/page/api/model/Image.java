/*
 * Describes one image by its source string and an ImageType, both filled by Gson and null when
 * absent from the JSON.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable
{

  @SerializedName("src")
  private String src = null;

    /**
   * Get src
   * @return src
  **/
  public String getSrc() {
    return src;
  }
  
  /**
   * Gson maps the string to an ImageType constant by name, so "HERO" becomes HERO.
   */
  @SerializedName("type")
  private ImageType type = null;

    /**
   * Get type
   * @return type
  **/
  public ImageType getType() {
    return type;
  }
  
}
