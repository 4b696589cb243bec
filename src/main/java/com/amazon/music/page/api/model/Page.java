package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Page implements Serializable
{

  /**
   * Every field is filled from its SerializedName key and is null when that key is missing, so
   * each part needs its own null check.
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
  
  @SerializedName("header")
  private Header header = null;

    /**
   * Get header
   * @return header
  **/
  public Header getHeader() {
    return header;
  }
  
  @SerializedName("filters")
  private List<Filter> filters = null;

    /**
   * Get filters
   * @return filters
  **/
  public List<Filter> getFilters() {
    return filters;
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
  
  @SerializedName("secondaryTitle")
  private String secondaryTitle = null;

    /**
   * Get secondaryTitle
   * @return secondaryTitle
  **/
  public String getSecondaryTitle() {
    return secondaryTitle;
  }
  
  @SerializedName("tertiaryTitle")
  private String tertiaryTitle = null;

    /**
   * Get tertiaryTitle
   * @return tertiaryTitle
  **/
  public String getTertiaryTitle() {
    return tertiaryTitle;
  }
  
  @SerializedName("uri")
  private String uri = null;

    /**
   * Get uri
   * @return uri
  **/
  public String getUri() {
    return uri;
  }
  
  @SerializedName("entity")
  private Entity entity = null;

    /**
   * Get entity
   * @return entity
  **/
  public Entity getEntity() {
    return entity;
  }
  
  /**
   * This is a separate object from header.content; each carries its own list of widgets.
   */
  @SerializedName("content")
  private PageContent content = null;

    /**
   * Get content
   * @return content
  **/
  public PageContent getContent() {
    return content;
  }
  
}
