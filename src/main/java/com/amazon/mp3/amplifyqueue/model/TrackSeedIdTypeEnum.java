/*
 * Id types for TrackSeedInput, with the same constant names as TrackReferenceIdTypeEnum.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum TrackSeedIdTypeEnum {
  ASIN,
  OBJECT_ID;
}
