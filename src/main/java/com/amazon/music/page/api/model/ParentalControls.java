/*
 * Holds one Gson-mapped flag as a Boolean, so a missing hasExplicitLanguage key reads back as null
 * rather than false.
 */
package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParentalControls implements Serializable {

  
  @SerializedName("hasExplicitLanguage")
  private Boolean hasExplicitLanguage = null;

  /**
   * Get hasExplicitLanguage
   * @return hasExplicitLanguage
  **/
  public Boolean getHasExplicitLanguage() {
    return hasExplicitLanguage;
  }

}
