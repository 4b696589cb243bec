/*
 * Source types for VideoShow; STATION_KEY is the only one.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum VideoShowSourceTypeEnum {
  STATION_KEY;
}
