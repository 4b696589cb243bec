package com.amazon.music.page.api.model;

/**
 * Model representing a shuffle type.
 */
public enum ShuffleType {

  /**
   * NONE is a valid value of its own, separate from a null shuffleType.
   */
  INLINE("INLINE"), MIXED("MIXED"), NONE("NONE");

  private String value;

  ShuffleType(String s) {
    this.value = s;
  }

  /**
    * Returns the constant whose value equals the given text.
    * @param text value of the constant to look up.
    */
  public static ShuffleType fromValue(String text) {
    // Null or empty text throws IllegalArgumentException rather than returning NONE.
    if(text == null || "".equals(text)) {
      throw new IllegalArgumentException("Value cannot be null or empty!");
    }
    
    for (ShuffleType b : ShuffleType.values()) {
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
