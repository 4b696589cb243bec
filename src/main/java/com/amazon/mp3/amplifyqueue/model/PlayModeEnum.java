/*
 * Two play modes: ON_DEMAND and SIMILAR.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum PlayModeEnum {
  ON_DEMAND,
  SIMILAR
}
