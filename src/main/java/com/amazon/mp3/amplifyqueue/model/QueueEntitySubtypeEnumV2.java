/*
 * Same constants as QueueEntitySubtypeEnum, but a distinct Java type.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum QueueEntitySubtypeEnumV2 {
  AUDIO,
  VIDEO
}
