package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the RelativeLocationInput type. */
public final class RelativeLocationInput {
  /**
   * Identifies the entity that relativePlacement is measured against.
   */
  private String entityReferenceId;

  /**
   * BEFORE or AFTER that entity.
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
    // getClass check, so this never equals a RelativeLocation holding identical values.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      RelativeLocationInput relativeLocationInput = (RelativeLocationInput) obj;
      return ObjectsCompat.equals(getEntityReferenceId(), relativeLocationInput.getEntityReferenceId())
          && ObjectsCompat.equals(getRelativePlacement(), relativeLocationInput.getRelativePlacement());
    }
  }

  @Override
  public int hashCode() {
    // Hash of the concatenated string forms. A null field appends "null", so hashing never throws.
    return new StringBuilder()
        .append(getEntityReferenceId())
        .append(getRelativePlacement())
        .toString()
        .hashCode();
  }

  /** Builder class. */
  public static class Builder implements EntityReferenceIdStep, RelativePlacementStep, BuildStep {
    /**
     * Declares no setters, so built instances have null fields.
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
