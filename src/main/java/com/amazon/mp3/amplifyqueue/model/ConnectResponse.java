/*
 * Wraps a connect call's status as a value object. The staged builder requires a non-null status
 * before build becomes reachable, and equality and hashing depend only on that status.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

public final class ConnectResponse {
  private ConnectResponseStatusEnum status;

  private ConnectResponse(ConnectResponseStatusEnum status) {
    this.status = status;
  }

  /**
   * The returned step offers only status, so build is reachable only after a status is set.
   */
  public static StatusStep builder() {
    return new Builder();
  }

  public interface StatusStep {
    BuildStep status(ConnectResponseStatusEnum status);
  }

  public interface BuildStep {
    /**
     * Creates the immutable {@link ConnectResponse} instance.
     *
     * @return ConnectResponse representing the mutable object
     */
    ConnectResponse build();
  }

  public ConnectResponseStatusEnum getStatus() {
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
    ConnectResponse that = (ConnectResponse) obj;
    return ObjectsCompat.equals(this.getStatus(), that.getStatus());
  }

  @Override
  public int hashCode() {
    // Turns the enum into its name text before hashing. SUCCESS hashes as "SUCCESS".hashCode(),
    // since the enum defines no toString.
    return ("" + getStatus()).hashCode();
  }

  public static class Builder implements StatusStep, BuildStep {

    private ConnectResponseStatusEnum status;

    public BuildStep status(ConnectResponseStatusEnum status) {
      // Null throws NullPointerException here, so step-built responses always have a status.
      Objects.requireNonNull(status);
      this.status = status;
      return this;
    }

    /** @see BuildStep#build() */
    @Override
    public ConnectResponse build() {
      return new ConnectResponse(status);
    }
  }

  /**
   * Inner class needing an enclosing ConnectResponse. The cast holds because the inherited setter
   * returns this.
   */
  public final class CopyOfBuilder extends Builder {

    @Override
    public CopyOfBuilder status(ConnectResponseStatusEnum status) {
      return (CopyOfBuilder) super.status(status);
    }
  }
}
