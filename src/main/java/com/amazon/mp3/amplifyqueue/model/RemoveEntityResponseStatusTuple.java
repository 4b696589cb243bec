/*
 * Holds one entity's removal outcome: a status paired with an entity reference id, the element
 * type of the per-entity list in the remove-from-queue response. Instances come only from the step
 * builder. builder() returns the first step, status and then entityReferenceId must be supplied in
 * that order before build() is reachable, and each step throws NullPointerException on null.
 * Equality compares both fields, and the hash is taken from their joined string forms.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The tuple of the remove entity status.
 */
public final class RemoveEntityResponseStatusTuple {
  private RemoveEntityResponseStatusEnum status;

  private String entityReferenceId;

  private RemoveEntityResponseStatusTuple(RemoveEntityResponseStatusEnum status, String entityReferenceId) {
    this.status = status;
    this.entityReferenceId = entityReferenceId;
  }
  /**
   * Returns the builder typed as its first step, so a caller chaining from here cannot reach
   * build() before both fields are set.
   */
  public static StatusStep builder() {
    return new Builder();
  }


  /**
   * @return status
   */
  public RemoveEntityResponseStatusEnum getStatus() {
    return status;
  }


  /**
   * @return entityReferenceId
   */
  public String getEntityReferenceId() {
    return entityReferenceId;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    RemoveEntityResponseStatusTuple response = (RemoveEntityResponseStatusTuple) obj;
    return ObjectsCompat.equals(getStatus(), response.getStatus()) &&
            ObjectsCompat.equals(getEntityReferenceId(), response.getEntityReferenceId());
  }

  @Override
  public int hashCode() {
    // Hashes the concatenation of both values' string forms, where a null field contributes the
    // text "null". Equal tuples give equal strings, so the hash agrees with equals.
    return String.valueOf(
            getStatus() +
            getEntityReferenceId()
    ).hashCode();
  }

  public interface StatusStep {
    /**
     * status
     * @param status the removal status of the entity
     * @return the builder
     */
    EntityReferenceIdStep status(RemoveEntityResponseStatusEnum status);
  }


  public interface EntityReferenceIdStep {
    /**
     * entityReferenceId
     * @param entityReferenceId the reference id of the entity
     * @return the builder
     */
    BuildStep entityReferenceId(String entityReferenceId);
  }


  public interface BuildStep {
    RemoveEntityResponseStatusTuple build();
  }

  /**
   * Public and static, so it can also be created directly with new; that path skips the step
   * typing, and build() then passes along any field still null.
   */
  public static class Builder implements StatusStep, EntityReferenceIdStep, BuildStep {
    private RemoveEntityResponseStatusEnum status;

    private String entityReferenceId;
  @Override
    public EntityReferenceIdStep status(RemoveEntityResponseStatusEnum status) {
      Objects.requireNonNull(status);
      this.status = status;
      return this;
    }
    @Override
    public BuildStep entityReferenceId(String entityReferenceId) {
      Objects.requireNonNull(entityReferenceId);
      this.entityReferenceId = entityReferenceId;
      return this;
    }
    @Override
    public RemoveEntityResponseStatusTuple build() {
      return new RemoveEntityResponseStatusTuple(
              status,
              entityReferenceId);
    }

  }

  /**
   * A non-static inner class, so creating one needs an enclosing tuple instance; it adds nothing
   * to Builder.
   */
  public final class CopyOfBuilder extends Builder {
  }

}
