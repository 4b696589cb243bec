/*
 * Wraps the header section of a page, holding a HeaderContent that Gson reads from the "content"
 * key and leaves null when that key is absent.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Header implements Serializable
{

  @SerializedName("content")
  private HeaderContent content = null;

    /**
   * Get content
   * @return content
  **/
  public HeaderContent getContent() {
    return content;
  }
  
}
