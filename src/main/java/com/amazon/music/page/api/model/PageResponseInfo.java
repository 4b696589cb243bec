/*
 * Gson maps the deviceType and requestId JSON keys onto two fields that stay null when absent.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageResponseInfo implements Serializable {

  @SerializedName("deviceType")
  private String deviceType = null;
  @SerializedName("requestId")
  private String requestId = null;
}
