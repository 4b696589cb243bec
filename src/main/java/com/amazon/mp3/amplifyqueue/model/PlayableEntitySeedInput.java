/*
 * Input form of a playable-entity seed: an id plus its id type, compared by value.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PlayableEntitySeedInput {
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
          PlayableEntitySeedInput e = (PlayableEntitySeedInput) obj;
          // The field order differs from PlayableEntitySeed, which does not change the result,
          // since every field must match.
          return ObjectsCompat.equals(getId(), e.getId()) &&
                  ObjectsCompat.equals(getIdType(), e.getIdType());
      }
  }

  @Override
  public int hashCode() {
    // Hashes the id text then the type name; an id "42" with type OBJECT_ID hashes the string
    // "42OBJECT_ID".
    return new StringBuilder()
      .append(getId())
      .append(getIdType())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, IdStep, IdTypeStep {
  }

  public interface BuildStep {
  }

  public interface IdTypeStep {
  }

  public interface IdStep {
  }
}
