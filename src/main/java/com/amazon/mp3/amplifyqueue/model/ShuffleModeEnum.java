package com.amazon.mp3.amplifyqueue.model;

/** Represents the ShuffleMode type in the schema. */
public enum ShuffleModeEnum {
   /**
    * Constant order sets ordinal values, so reordering changes any ordinal-based use.
    */
   SHUFFLE_OFF,
   SHUFFLE_ON;
}
