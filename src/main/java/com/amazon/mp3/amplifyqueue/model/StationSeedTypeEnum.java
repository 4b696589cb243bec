package com.amazon.mp3.amplifyqueue.model;

/** Represents the StationSeedType type in the schema. */
public enum StationSeedTypeEnum {
   /**
    * Reordering changes ordinals.
    */
   STATION_KEY,
   STATION_SEED_ID;
}
