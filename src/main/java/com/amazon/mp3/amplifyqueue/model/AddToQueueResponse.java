/*
 * Wraps the status of an add-to-queue call as a value object. The staged builder requires a
 * non-null status before build is reachable, and equality and hashing depend on that status alone.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class AddToQueueResponse {
  private AddToQueueResponseStatusEnum status;

  private AddToQueueResponse(AddToQueueResponseStatusEnum status) {
    this.status = status;
  }

  /**
   * The returned step exposes only status, so build cannot be called until a status is given.
   */
  public static StatusStep builder() {
    return new Builder();
  }

  public interface StatusStep {
    BuildStep status(AddToQueueResponseStatusEnum status);
  }

  public interface BuildStep {
    /**
     * Creates the immutable {@link AddToQueueResponse} instance.
     *
     * @return AddToQueueResponse representing the mutable object
     */
    AddToQueueResponse build();
  }

  public AddToQueueResponseStatusEnum getStatus() {
    return status;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AddToQueueResponse that = (AddToQueueResponse) obj;
    return ObjectsCompat.equals(this.getStatus(), that.getStatus());
  }

  @Override
  public int hashCode() {
    // The leading "" turns the enum into text so String.hashCode applies. For example, SUCCESS
    // hashes as "SUCCESS".hashCode(), since this enum does not override toString.
    return ("" + getStatus()).hashCode();
  }

  public static class Builder implements StatusStep, BuildStep {

    private AddToQueueResponseStatusEnum status;

    public BuildStep status(AddToQueueResponseStatusEnum status) {
      // Throws NullPointerException for null, so a response built through the steps always carries
      // a status.
      Objects.requireNonNull(status);
      this.status = status;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public AddToQueueResponse build() {
      return new AddToQueueResponse(status);
    }
  }

  /**
   * Inner class needing an enclosing response. The cast succeeds because the inherited setter
   * returns this.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder status(AddToQueueResponseStatusEnum status) {
      return (CopyOfBuilder) super.status(status);
    }
  }
}
