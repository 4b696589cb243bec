/*
 * Lists the rendering styles a page element can take, each constant paired with a string equal to
 * its own name. fromValue turns such a string back into a constant and toString returns it, so the
 * two round-trip.
 */
package com.amazon.music.page.api.model;

public enum  RenderingType {

  BUTTON_NAVIGATOR("BUTTON_NAVIGATOR"),

  DESCRIPTIVE_LISTING("DESCRIPTIVE_LISTING"),

  DESCRIPTIVE_SHOVELER("DESCRIPTIVE_SHOVELER"),

  DESCRIPTIVE_SHOWCASE("DESCRIPTIVE_SHOWCASE"),

  FEATURED_BANNER("FEATURED_BANNER"),

  FEATURED_CARD("FEATURED_CARD"),

  FEATURED_CAROUSEL("FEATURED_CAROUSEL"),

  FEATURED_PLAY("FEATURED_PLAY"),

  FEATURED_SHOVELER("FEATURED_SHOVELER"),

  LINK_NAVIGATOR("LINK_NAVIGATOR"),

  PILL_NAVIGATOR("PILL_NAVIGATOR"),

  TEXT_DESCRIPTION("TEXT_DESCRIPTION"),

  THUMBNAIL_NAVIGATOR("THUMBNAIL_NAVIGATOR"),

  THUMBNAIL_LISTING("THUMBNAIL_LISTING"),

  THUMBNAIL_SHOVELER("THUMBNAIL_SHOVELER"),

  THUMBNAIL_SHOWCASE("THUMBNAIL_SHOWCASE"),

  VISUAL_LISTING("VISUAL_LISTING"),

  VISUAL_SHOVELER("VISUAL_SHOVELER"),

  VISUAL_SHOWCASE("VISUAL_SHOWCASE"),

  GENRE_DETAIL_HEADER("GENRE_DETAIL_HEADER"),

  UHD_DETAIL_HEADER("UHD_DETAIL_HEADER"),

  THREED_DETAIL_HEADER("THREED_DETAIL_HEADER"),

  PLAY_BUTTON_HEADER("PLAY_BUTTON_HEADER"),

  PRESET_SINGLE_ENTITY("PRESET_SINGLE_ENTITY"),

  PRESET_MULTI_ENTITY("PRESET_MULTI_ENTITY");

  /**
   * The string for the constant, returned by toString and compared by fromValue.
   */
  private String value;

  RenderingType(String s) {
    this.value = s;
  }

  /**
    * Returns the constant whose value equals the given text.
    * @param text value of the constant to look up.
    */
  public static RenderingType fromValue(String text) {
    // Null or empty input fails at once with its own message instead of reaching the loop.
    if(text == null || "".equals(text)) {
      throw new IllegalArgumentException("Value cannot be null or empty!");
    }
    
    // A linear, case-sensitive search over all constants: fromValue("VISUAL_SHOWCASE") returns
    // VISUAL_SHOWCASE, while "visual_showcase" reaches the throw below.
    for (RenderingType b : RenderingType.values()) {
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
