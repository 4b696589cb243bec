/*
 * Holds a page's body as a list of Widget objects plus a nextToken string, both decoded by Gson
 * and returned unchanged by the getters; either one is null when its key is absent.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PageContent implements Serializable
{

  @SerializedName("nextToken")
  private String nextToken = null;

    /**
   * Get nextToken
   * @return nextToken
  **/
  public String getNextToken() {
    return nextToken;
  }
  
  @SerializedName("widgets")
  private List<Widget> widgets = null;

    /**
   * Get widgets
   * @return widgets
  **/
  public List<Widget> getWidgets() {
    return widgets;
  }
  
}
