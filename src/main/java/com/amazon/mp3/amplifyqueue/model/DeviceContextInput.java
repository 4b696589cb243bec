/*
 * Pairs a device id with a device type and treats two instances as equal when both strings match.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class DeviceContextInput {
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
          DeviceContextInput other = (DeviceContextInput) obj;
          // Both values must match; ObjectsCompat.equals lets two nulls count as equal.
          return ObjectsCompat.equals(getDeviceId(), other.getDeviceId()) &&
                  ObjectsCompat.equals(getDeviceType(), other.getDeviceType());
      }
   }
  
  @Override
   public int hashCode() {
      // Hashes the two strings joined; id "d1" with type "t" hashes the text "d1t", and a missing
      // value appears as "null".
      return new StringBuilder()
        .append(getDeviceId())
        .append(getDeviceType())
        .toString()
        .hashCode();
   }
  
}
