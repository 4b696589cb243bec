package com.amazon.music.skyfire.core;

/**
 * Resources class for defining resources that SkyFire Core requires
 */
public final class R {
  private R() {}
}
