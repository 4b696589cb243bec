/*
 * Carries a text message with its blockRef, both strings read by Gson from the matching JSON keys
 * and left null when a key is missing.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable
{

  @SerializedName("blockRef")
  private String blockRef = null;

    /**
   * Get blockRef
   * @return blockRef
  **/
  public String getBlockRef() {
    return blockRef;
  }
  
  @SerializedName("text")
  private String text = null;

    /**
   * Get text
   * @return text
  **/
  public String getText() {
    return text;
  }
  
}
