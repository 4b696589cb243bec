/*
 * Two-value platform kind that separates plain Android from Fire OS.
 */
package com.amazon.music.push;

public enum PlatformType {
  ANDROID,
  FIRE_OS;
}
