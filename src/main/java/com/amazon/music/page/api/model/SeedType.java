package com.amazon.music.page.api.model;

public enum SeedType {

  ARTIST("ARTIST"), CUSTOMER("CUSTOMER"), GENRE("GENRE");

  private String value;

  SeedType(String s) {
    this.value = s;
  }

  /**
    * Returns the constant whose value equals the given text.
    * @param text value of the constant to look up.
    */
  public static SeedType fromValue(String text) {
    // Rejects null and empty input before the scan.
    if(text == null || "".equals(text)) {
      throw new IllegalArgumentException("Value cannot be null or empty!");
    }
    
    for (SeedType b : SeedType.values()) {
      // Case-sensitive; "artist" does not match ARTIST.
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
