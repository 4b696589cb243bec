package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the RelativeLocation type. */
public final class RelativeLocation {
  /**
   * Identifies the entity that relativePlacement is measured against.
   */
  private String entityReferenceId;

  /**
   * Whether the position falls before or after that entity.
   */
  private RelativePlacementEnum relativePlacement;

  public String getEntityReferenceId() {
    return entityReferenceId;
  }

  public RelativePlacementEnum getRelativePlacement() {
    return relativePlacement;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // getClass check: a RelativeLocationInput with the same values is never equal to a
    // RelativeLocation.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      RelativeLocation relativeLocation = (RelativeLocation) obj;
      return ObjectsCompat.equals(getEntityReferenceId(), relativeLocation.getEntityReferenceId())
          && ObjectsCompat.equals(getRelativePlacement(), relativeLocation.getRelativePlacement());
    }
  }

  @Override
  public int hashCode() {
    // Hash of the concatenated id and placement strings. Null id and the string "null" with the
    // same placement hash alike, which only adds collisions.
    return new StringBuilder()
        .append(getEntityReferenceId())
        .append(getRelativePlacement())
        .toString()
        .hashCode();
  }

  /** Builder class. */
  public static class Builder implements EntityReferenceIdStep, RelativePlacementStep, BuildStep {
    /**
     * No setters exist, so a built instance has both fields null.
     */
    public Builder() {}
  }

  /** 
   * The step of the builder to provide required fields entityReferenceId.
   */
  public interface EntityReferenceIdStep {
  }


  /** 
   * The step of the builder to provide required field 'relativePlacement'.
   */
  public interface RelativePlacementStep {
  }


  /**
   * The final build step of the builder to create the object.
   */
  public interface BuildStep {
  }


  /**
   * Builder used when copying an existing instance.
   */
  public final class CopyOfBuilder extends Builder {
  }
}
