package com.amazon.music.page.api.model;

import java.io.Serializable;

/**
 * The trend movement for the track
 */
public enum RankMovement implements Serializable {
  UP("UP"), DOWN("DOWN");

  private String value;

  RankMovement(String s) {
    this.value = s;
  }

  /**
    * Returns the constant whose value equals the given text.
    * @param text value of the constant to look up.
    */
  public static RankMovement fromValue(String text) {
    // Null and empty input throw rather than return null.
    if(text == null || "".equals(text)) {
      throw new IllegalArgumentException("Value cannot be null or empty!");
    }
    
    // A linear scan over the two constants; anything else throws.
    for (RankMovement b : RankMovement.values()) {
      if (b.toString().equals(text)) {
        return b;
      }
    }
    throw new IllegalArgumentException("Cannot create enum from " + text + " value!");
  }

  @Override
  public String toString() {
    return value;
  }
}
