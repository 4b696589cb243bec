/*
 * Audio or video subtype, held in QueueEntityMetadata's queueEntitySubtype field.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum QueueEntitySubtypeEnum {
  AUDIO,
  VIDEO
}
