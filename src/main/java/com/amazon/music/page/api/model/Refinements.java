/*
 * Wraps a map from a refinement name to its list of values, keyed as refinementLists in JSON;
 * setRefinementLists replaces the whole map.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Refinements implements Serializable {
  @SerializedName("refinementLists")
  Map<String, List<String>> refinementLists = null;

  public void setRefinementLists(Map<String, List<String>> refinementLists) {
    this.refinementLists = refinementLists;
  }
}
