/*
 * Holds one page of DevicePlaybackState items together with a nextToken string and a startedAt
 * timestamp, and compares and hashes by all three.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

import java.util.List;

public final class ModelDevicePlaybackStateConnection {
  private List<DevicePlaybackState> items;
  private String nextToken;
  private Temporal.Timestamp startedAt;
  
  public List<DevicePlaybackState> getItems() {
      return items;
  }
  
  public String getNextToken() {
      return nextToken;
  }
  
  public Temporal.Timestamp getStartedAt() {
      return startedAt;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      ModelDevicePlaybackStateConnection modelDevicePlaybackStateConnection = (ModelDevicePlaybackStateConnection) obj;
      return ObjectsCompat.equals(getItems(), modelDevicePlaybackStateConnection.getItems()) &&
              ObjectsCompat.equals(getNextToken(), modelDevicePlaybackStateConnection.getNextToken()) &&
              ObjectsCompat.equals(getStartedAt(), modelDevicePlaybackStateConnection.getStartedAt());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the joined text of items, nextToken and startedAt in that order; with every field
    // null the hashed string is nullnullnull.
    return new StringBuilder()
      .append(getItems())
      .append(getNextToken())
      .append(getStartedAt())
      .toString()
      .hashCode();
  }
  
  public interface BuildStep {
  }
  

  public static class Builder implements BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
