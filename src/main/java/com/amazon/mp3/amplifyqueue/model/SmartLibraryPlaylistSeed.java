/*
 * Wraps one SmartLibraryPlaylistIdentifierEnum id and treats two seeds as equal exactly when their
 * ids match.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the SmartLibraryPlaylistSeed type in the schema. */
public final class SmartLibraryPlaylistSeed {
  private SmartLibraryPlaylistIdentifierEnum id;

  public SmartLibraryPlaylistIdentifierEnum getId() {
      return id;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      SmartLibraryPlaylistSeed smartLibraryPlaylistSeed = (SmartLibraryPlaylistSeed) obj;
      return ObjectsCompat.equals(getId(), smartLibraryPlaylistSeed.getId());
      }
   }
   
  @Override
   public int hashCode() {
    // Hashes the constant's name, e.g. ADDED hashes the string "ADDED", while a null id hashes
    // "null"; no constant has that name, so the null case stays distinct.
    return new StringBuilder()
      .append(getId())
      .toString()
      .hashCode();
   }

  public interface BuildStep {
  }
  

  public interface IdStep {
  }
  

  public static class Builder implements BuildStep, IdStep {
  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
