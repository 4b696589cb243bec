package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model representing a playmode eligibility.
 */

public class PlaymodeEligibility implements Serializable {

  
  /**
   * Each flag is a Boolean and is null when absent, so it is not the same as false.
   */
  @SerializedName("onDemand")
  private Boolean onDemand = null;

  
  @SerializedName("shuffleType")
  private ShuffleType shuffleType = null;

  
  @SerializedName("sfa")
  private Boolean sfa = null;

  /**
   * Get onDemand
   * @return onDemand
  **/
  public Boolean getOnDemand() {
    return onDemand;
  }

  /**
   * Get sfa
   * @return sfa
  **/
  public Boolean getSfa() {
    return sfa;
  }

  /**
   * Get shuffleType
   * @return shuffleType
  **/
  public ShuffleType getShuffleType() {
    return shuffleType;
  }

}
