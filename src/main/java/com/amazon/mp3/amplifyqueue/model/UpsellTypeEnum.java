/*
 * Four kinds of upsell that an UpsellAction can name.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum UpsellTypeEnum {
  UNLIMITED_SKIPS,
  AD_FREE_PLAYBACK,
  AMU_CATALOG_ACCESS,
  SHUFFLE_ALLOWED;
}
