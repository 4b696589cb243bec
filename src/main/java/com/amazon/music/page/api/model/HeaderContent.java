/*
 * Holds the header's list of Widget objects and a nextToken string, both decoded by Gson from
 * their JSON keys and null when those keys are missing.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HeaderContent implements Serializable
{

  @SerializedName("nextToken")
  private String nextToken = null;
  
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
