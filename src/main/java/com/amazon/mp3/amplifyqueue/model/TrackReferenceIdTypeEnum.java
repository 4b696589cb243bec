/*
 * The idType values used by TrackReference and TrackReferenceInput.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum TrackReferenceIdTypeEnum {
  ASIN,
  OBJECT_ID;
}
