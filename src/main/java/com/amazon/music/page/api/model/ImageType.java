package com.amazon.music.page.api.model;

public enum ImageType {

  /**
   * For each constant the stored value equals its name.
   */
  BANNER("BANNER"),
  DARK_BACKGROUND("DARK_BACKGROUND"),
  FOUR_BY_ONE("FOUR_BY_ONE"),
  HERO("HERO"),
  ICON("ICON"),
  LIGHT_BACKGROUND("LIGHT_BACKGROUND"),
  ORIGINAL_ART("ORIGINAL_ART"),
  SIXTEEN_BY_NINE("SIXTEEN_BY_NINE");

  private String value;

  ImageType(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Use this in place of valueOf to convert the raw value returned by the generic Page API into the enum value.
   * @param value real value
   * @return safe converted enum value.
   */

  public static ImageType fromValue(String value) {
    // null and the empty string are rejected up front with an IllegalArgumentException.
    if(value == null || "".equals(value)) {
      throw new IllegalArgumentException("Value cannot be null or empty!");
    }

    // The match is exact and case-sensitive against toString, and any unmatched value throws
    // instead of returning null.
    for (ImageType type : ImageType.values()) {
      if (type.toString().equals(value)) {
        return type;
      }
    }

    throw new IllegalArgumentException("Cannot create enum from " + value + " value!");
  }
}
