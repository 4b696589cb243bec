/*
 * Lists the kinds of identifier a playable-entity seed id can be.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum PlayableEntitySeedIdTypeEnum {
  ASIN,
  OBJECT_ID,
  PLAYLIST_ID,
}
