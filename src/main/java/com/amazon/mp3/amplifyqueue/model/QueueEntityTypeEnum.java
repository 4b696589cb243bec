/*
 * Four kinds of queue entity: song, ad, interlude, livestream.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum QueueEntityTypeEnum {
  SONG,
  AD,
  INTERLUDE,
  LIVESTREAM
}
