/*
 * A Gson-mapped pair of a SeedType and an id string, both null when their keys are absent.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Seed implements Serializable {

  
  @SerializedName("seedType")
  private SeedType seedType = null;

  
  @SerializedName("id")
  private String id = null;

}
