/*
 * Three rating values: thumbs up, thumbs down and neutral.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum RatingEnum {
  THUMBS_UP,
  THUMBS_DOWN,
  NEUTRAL
}
