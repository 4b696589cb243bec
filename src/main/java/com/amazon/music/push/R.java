package com.amazon.music.push;

/**
 * Resource ids for this library.
 */
public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int notification_small_icon = 2131231971;

    private drawable() {
    }
  }
}
