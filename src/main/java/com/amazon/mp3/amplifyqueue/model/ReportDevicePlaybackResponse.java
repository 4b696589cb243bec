/*
 * Wraps the single status returned when playback is reported, built through a two-step builder
 * that demands a non-null status before build().
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * The response of the report device playback API.
 */
public final class ReportDevicePlaybackResponse {
  private ReportDevicePlaybackResponseStatusEnum status;

  private ReportDevicePlaybackResponse(ReportDevicePlaybackResponseStatusEnum status) {
    this.status = status;
  }
  public static StatusStep builder() {
    return new Builder();
  }


  /**
   * @return status
   */
  public ReportDevicePlaybackResponseStatusEnum getStatus() {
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
    
    ReportDevicePlaybackResponse response = (ReportDevicePlaybackResponse) obj;
    return ObjectsCompat.equals(getStatus(), response.getStatus());
  }

  @Override
  public int hashCode() {
    // Hashes the status name through String.valueOf, which yields "null" rather than throwing when
    // status is unset; SUCCESS hashes as the string "SUCCESS".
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
    BuildStep status(ReportDevicePlaybackResponseStatusEnum status);
  }


  public interface BuildStep {
    ReportDevicePlaybackResponse build();
  }

  /**
   * A Builder created directly with new can call build() without a status, producing a response
   * whose status is null.
   */
  public static class Builder implements StatusStep, BuildStep {
    private ReportDevicePlaybackResponseStatusEnum status;
  @Override
    public BuildStep status(ReportDevicePlaybackResponseStatusEnum status) {
      Objects.requireNonNull(status);
      this.status = status;
      return this;
    }
    @Override
    public ReportDevicePlaybackResponse build() {
      return new ReportDevicePlaybackResponse(
              status);
    }

  }

  /**
   * Inner, non-static subclass of Builder with no additions.
   */
  public final class CopyOfBuilder extends Builder {
  }

}
