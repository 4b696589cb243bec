/*
 * Input that wraps one SmartLibraryPlaylistIdentifierEnum id, and instances are equal exactly when
 * their ids match.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the SmartLibraryPlaylistSeedInput type in the schema. */
public final class SmartLibraryPlaylistSeedInput {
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
      SmartLibraryPlaylistSeedInput smartLibraryPlaylistSeedInput = (SmartLibraryPlaylistSeedInput) obj;
      return ObjectsCompat.equals(getId(), smartLibraryPlaylistSeedInput.getId());
      }
   }
   
  @Override
   public int hashCode() {
    // Hashes the constant's name, so IMPORTED hashes "IMPORTED" and a null id hashes "null"; equal
    // ids therefore always give equal hashes.
    return new StringBuilder()
      .append(getId())
      .toString()
      .hashCode();
   }

  public interface IdStep {
  }
  

  public interface BuildStep {
  }
  

  /**
   * Implements both step interfaces, so one Builder object can serve as either stage.
   */
  public static class Builder implements IdStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
