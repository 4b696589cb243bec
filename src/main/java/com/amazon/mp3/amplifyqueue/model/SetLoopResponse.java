/*
 * Wraps the status of a set-loop call, created only through a builder that requires a non-null
 * status before build() becomes available.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The response of the set loop API.
 */
public final class SetLoopResponse {
  private SetLoopResponseStatusEnum status;

  private SetLoopResponse(SetLoopResponseStatusEnum status) {
    this.status = status;
  }
  public static StatusStep builder() {
    return new Builder();
  }


  /**
   * @return status
   */
  public SetLoopResponseStatusEnum getStatus() {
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
    
    SetLoopResponse response = (SetLoopResponse) obj;
    return ObjectsCompat.equals(getStatus(), response.getStatus());
  }

  @Override
  public int hashCode() {
    // String.valueOf turns the status into its name, or "null" when unset, and that string's hash
    // is returned, so two responses with QUEUE_DETACHED_FROM_DEVICE hash alike.
    return String.valueOf(
            getStatus()
    ).hashCode();
  }

  public interface StatusStep {
    /**
     * status
     * @param status the response status
     * @return the builder
     */
    BuildStep status(SetLoopResponseStatusEnum status);
  }


  public interface BuildStep {
    SetLoopResponse build();
  }

  /**
   * Returns itself from status(), so the same object serves both steps; reusing it yields equal,
   * separate responses.
   */
  public static class Builder implements StatusStep, BuildStep {
    private SetLoopResponseStatusEnum status;
  @Override
    public BuildStep status(SetLoopResponseStatusEnum status) {
      Objects.requireNonNull(status);
      this.status = status;
      return this;
    }
    @Override
    public SetLoopResponse build() {
      return new SetLoopResponse(
              status);
    }

  }

  public final class CopyOfBuilder extends Builder {
  }

}
