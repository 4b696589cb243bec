package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * This class, like the other models, implements Serializable, so a Page with non-null filters can
 * be Java-serialized.
 */
public class Filter implements Serializable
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
  
  /**
   * entities is null, not empty, when the key is absent.
   */
  @SerializedName("entities")
  private List<Entity> entities = null;

    /**
   * Get entities
   * @return entities
  **/
  public List<Entity> getEntities() {
    return entities;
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
  
}
