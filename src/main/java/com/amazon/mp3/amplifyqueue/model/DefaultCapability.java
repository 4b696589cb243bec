/*
 * Holds a service tier and a capability set id and defines value equality over exactly those two
 * fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class DefaultCapability {
  private ServiceTierEnum serviceTier;
  private String capabilitySetId;
  public ServiceTierEnum getServiceTier() {
      return serviceTier;
  }
  
  public String getCapabilitySetId() {
      return capabilitySetId;
  }
  
  public interface ServiceTierStep {
  }
  

  public interface CapabilitySetIdStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements ServiceTierStep, CapabilitySetIdStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
  /**
   * Two instances are equal only when both fields match, and ObjectsCompat.equals lets null match
   * null.
   */
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
          DefaultCapability other = (DefaultCapability) obj;
          return ObjectsCompat.equals(getServiceTier(), other.getServiceTier()) &&
                  ObjectsCompat.equals(getCapabilitySetId(), other.getCapabilitySetId());
      }
   }
  
  @Override
   public int hashCode() {
      // Concatenates the text of both fields and hashes the result; a null tier contributes
      // "null", so a null tier with id "x" hashes the string "nullx".
      return new StringBuilder()
        .append(getServiceTier())
        .append(getCapabilitySetId())
        .toString()
        .hashCode();
   }
  
}
