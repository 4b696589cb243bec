/*
 * The play modes of PlayModeEnum plus AUGMENTED, three in all.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum PlayModeEnumV2 {
  ON_DEMAND,
  SIMILAR,
  AUGMENTED
}
