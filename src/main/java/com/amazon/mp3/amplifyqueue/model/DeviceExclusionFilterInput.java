/*
 * Identifies a device to exclude by its id and type; two filters are equal when both values match.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class DeviceExclusionFilterInput {
  private String deviceId;
  private String deviceType;
  public String getDeviceId() {
      return deviceId;
  }
  
  public String getDeviceType() {
      return deviceType;
  }
  
  public interface DeviceIdStep {
  }
  

  public interface DeviceTypeStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements DeviceIdStep, DeviceTypeStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
          DeviceExclusionFilterInput other = (DeviceExclusionFilterInput) obj;
          // Compares id, then type, each with null matching null.
          return ObjectsCompat.equals(getDeviceId(), other.getDeviceId()) &&
                  ObjectsCompat.equals(getDeviceType(), other.getDeviceType());
      }
   }
  
  @Override
   public int hashCode() {
      // Hashes id and type joined with no separator, so id "a" with type "bc" gives the same hash
      // as id "ab" with type "c".
      return new StringBuilder()
        .append(getDeviceId())
        .append(getDeviceType())
        .toString()
        .hashCode();
   }
  
}
