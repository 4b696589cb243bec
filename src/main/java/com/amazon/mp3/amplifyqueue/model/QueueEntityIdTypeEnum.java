/*
 * Six kinds of identifier that a queue entity's ID may be.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum QueueEntityIdTypeEnum {
  ASIN,
  CATALOG_TRACK_ID,
  LIBRARY_TRACK_ID,
  INTERLUDE_ID,
  ADVERTISEMENT_ID,
  DEVICE_LOCAL_CONTENT,
}
