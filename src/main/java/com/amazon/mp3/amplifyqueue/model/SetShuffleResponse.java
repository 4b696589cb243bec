/*
 * Holds the status of a set-shuffle call, made only via a two-step builder whose status step
 * rejects null with a NullPointerException.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The response of the set shuffle API.
 */
public final class SetShuffleResponse {
  private SetShuffleResponseStatusEnum status;

  private SetShuffleResponse(SetShuffleResponseStatusEnum status) {
    this.status = status;
  }
  public static StatusStep builder() {
    return new Builder();
  }


  /**
   * @return status
   */
  public SetShuffleResponseStatusEnum getStatus() {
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
    
    SetShuffleResponse response = (SetShuffleResponse) obj;
    // Compares only the status, so two responses with SUCCESS are equal even when built by
    // separate builders.
    return ObjectsCompat.equals(getStatus(), response.getStatus());
  }

  @Override
  public int hashCode() {
    // Hashes the enum name, or "null" for an unset status, keeping equal responses at equal
    // hashes.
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
    BuildStep status(SetShuffleResponseStatusEnum status);
  }


  public interface BuildStep {
    SetShuffleResponse build();
  }

  public static class Builder implements StatusStep, BuildStep {
    private SetShuffleResponseStatusEnum status;
  @Override
    public BuildStep status(SetShuffleResponseStatusEnum status) {
      Objects.requireNonNull(status);
      this.status = status;
      return this;
    }
    @Override
    public SetShuffleResponse build() {
      return new SetShuffleResponse(
              status);
    }

  }

  /**
   * Non-static inner subclass adding nothing to Builder.
   */
  public final class CopyOfBuilder extends Builder {
  }

}
