package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer of a landing page API: the page itself, information about the response, and how long
 * (in milliseconds) the client may cache it. Gson fills the fields; it is Serializable because the
 * client writes whole responses to its disk cache.
 */
public class PageResponse implements Serializable {

  @SerializedName("page")
  private Page page = null;

  @SerializedName("info")
  private PageResponseInfo info = null;

  /**
   * Boxed, so an absent field stays null and can be told apart from an explicit 0.
   */
  @SerializedName("maxCacheTtl")
  private Long maxCacheTtl = null;

  public Page getPage() {
    return page;
  }

  public PageResponseInfo getInfo() {
    return info;
  }

  /**
   * The longest time the server lets the client keep this page, or null when the server leaves it
   * to the client.
   */
  public Long maxCacheTtl() {
    return maxCacheTtl;
  }
}
