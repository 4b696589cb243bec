/*
 * Holds a playable-entity seed: an id string plus an id type from PlayableEntitySeedIdTypeEnum,
 * compared by value. equals and hashCode read both fields through the getters, so two seeds with
 * the same type and id, or with both fields null, behave as the same map key.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PlayableEntitySeed {
  private  String id;
  private  PlayableEntitySeedIdTypeEnum idType;

  public String getId() {
      return id;
  }

  public PlayableEntitySeedIdTypeEnum getIdType() {
      return idType;
  }

  @Override
  public boolean equals(Object obj) {
      if (this == obj) {
          return true;
      } else if(obj == null || getClass() != obj.getClass()) {
          return false;
      } else {
          PlayableEntitySeed e = (PlayableEntitySeed) obj;
          return ObjectsCompat.equals(getIdType(), e.getIdType()) &&
                  ObjectsCompat.equals(getId(), e.getId());
      }
  }

  @Override
  public int hashCode() {
    // Hashes the joined text of type then id, and a null field appends as "null"; for type ASIN
    // and id "B0" the hashed string is "ASINB0".
    return new StringBuilder()
      .append(getIdType())
      .append(getId())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, IdStep, IdTypeStep {
  }

  public interface BuildStep {
  }

  public interface IdStep {
  }

  public interface IdTypeStep {
  }
}
