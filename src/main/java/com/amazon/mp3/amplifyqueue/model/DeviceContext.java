/*
 * Describes a device by id and type, together with its ad context and a session id, and compares
 * instances over all four values. The ad context is a nested AdContext object, so equality and
 * hashing of that part depend on AdContext's own equals and toString.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class DeviceContext {
  private String deviceId;
  private String deviceType;
  private AdContext adContext;
  private String sessionId;
  public String getDeviceId() {
      return deviceId;
  }
  
  public String getDeviceType() {
      return deviceType;
  }
  
  public AdContext getAdContext() {
      return adContext;
  }
  
  public String getSessionId() {
      return sessionId;
  }
  
  public interface DeviceIdStep {
  }
  

  public interface DeviceTypeStep {
  }
  

  public interface AdContextStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements DeviceIdStep, DeviceTypeStep, AdContextStep, BuildStep {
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
          DeviceContext other = (DeviceContext) obj;
          // Compares field by field with null equal to null; the ad context comparison delegates
          // to AdContext.equals.
          return ObjectsCompat.equals(getDeviceId(), other.getDeviceId()) &&
                  ObjectsCompat.equals(getDeviceType(), other.getDeviceType()) &&
                  ObjectsCompat.equals(getAdContext(), other.getAdContext()) &&
                  ObjectsCompat.equals(getSessionId(), other.getSessionId());
      }
   }
  
  @Override
   public int hashCode() {
      // Hashes the text of the four values joined in declaration order, so reordering the appends
      // would change every hash value.
      return new StringBuilder()
        .append(getDeviceId())
        .append(getDeviceType())
        .append(getAdContext())
        .append(getSessionId())
        .toString()
        .hashCode();
   }
  
}
