package com.amazon.mp3.amplifyqueue.model;

/** Represents the SmartLibraryPlaylistIdentifier type in the schema. */
public enum SmartLibraryPlaylistIdentifierEnum {
   /**
    * Reordering changes ordinals.
    */
   ADDED,
   IMPORTED,
   PURCHASED;
}
