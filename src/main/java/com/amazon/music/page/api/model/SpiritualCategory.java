package com.amazon.music.page.api.model;

import java.io.Serializable;

/**
 * Model representing a category of spiritual content.
 */
public enum SpiritualCategory implements Serializable {

  /**
   * Only two categories; any other text passed to fromValue throws.
   */
  ISLAMIAT("ISLAMIAT"), QURAN("QURAN");

  private String value;

  SpiritualCategory(String s) {
    this.value = s;
  }

  /**
    * Returns the constant whose value equals the given text.
    * @param text value of the constant to look up.
    */
  public static SpiritualCategory fromValue(String text) {
    // Blank input throws at once.
    if(text == null || "".equals(text)) {
      throw new IllegalArgumentException("Value cannot be null or empty!");
    }
    
    for (SpiritualCategory b : SpiritualCategory.values()) {
      // toString returns the stored value, so that value is what is matched here.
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
