package com.amazon.podcast.media.playback;

/**
 * Playback Speed enum.
 */
public enum PlaybackSpeed {
  /**
   * Half speed.
   */
  POINT_5(.5f,"0.5 x", "0.5X"),
  /**
   * Point eight speed.
   */
  POINT_8(.8f, "0.8 x", "0.8X"),
  /**
   * Normal speed.
   */
  ONE(1f, "1 x", "1X"),
  /**
   * One point two speed.
   */
  ONE_POINT_TWO(1.2f, "1.2 x", "1.2X"),
  /**
   * One point four speed.
   */
  ONE_POINT_FOUR(1.4f, "1.4 x", "1.4X"),
  /**
   * One point five speed.
   */
  ONE_POINT_FIVE(1.5f, "1.5 x", "1.5X"),
  /**
   * One point six speed.
   */
  ONE_POINT_SIX(1.6f, "1.6 x", "1.6X"),
  /**
   * One point eight speed.
   */
  ONE_POINT_EIGHT(1.8f, "1.8 x", "1.8X"),
  /**
   * Double speed.
   */
  TWO(2f, "2 x", "2X"),
  /**
   * Triple speed.
   */
  THREE(3f, "3 x", "3X");

  /**
   * Values must stay exact float literals because lookupByValue and stored preferences compare
   * with ==.
   */
  private final String displayText;
  private final String iconText;
  private final float value;

  PlaybackSpeed(final float value, final String displayText, final String iconText) {
    this.displayText = displayText;
    this.iconText = iconText;
    this.value = value;
  }

  /**
   * lookup to get the Enum type by value.
   * @param value the float value of the PlaybackSpeed
   * @return the PlaybackSpeed as the enum
   */
  public static PlaybackSpeed lookupByValue(final float value) {
    // Exact float comparison: 1.2f matches ONE_POINT_TWO, but 1.25f returns null.
    for (final PlaybackSpeed playbackSpeed : PlaybackSpeed.values()) {
      if (playbackSpeed.getValue() == value) {
        return playbackSpeed;
      }
    }
    return null;
  }

  public String getDisplayText() {
    return displayText;
  }

  public String getIconText() {
    return iconText;
  }

  public float getValue() {
    return value;
  }
}
