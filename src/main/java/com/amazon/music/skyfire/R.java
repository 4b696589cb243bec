package com.amazon.music.skyfire;

/**
 * Resources class for defining resources that SkyFire requires
 */
public final class R {
  private R() {}
}
