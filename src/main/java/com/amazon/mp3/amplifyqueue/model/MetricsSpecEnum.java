/*
 * Fixed set of three metrics spec kinds: TRACK, AD and GENERIC.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum MetricsSpecEnum {
  TRACK,
  AD,
  GENERIC
}
