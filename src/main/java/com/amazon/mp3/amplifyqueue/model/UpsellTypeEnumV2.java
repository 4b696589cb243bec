/*
 * The four UpsellTypeEnum constants in the same order, plus FEATURE_UNAVAILABLE.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum UpsellTypeEnumV2 {
  UNLIMITED_SKIPS,
  AD_FREE_PLAYBACK,
  AMU_CATALOG_ACCESS,
  SHUFFLE_ALLOWED,
  FEATURE_UNAVAILABLE;
}
