/*
 * Carries an UpsellTypeEnum together with a separate string field. Two actions are equal only when
 * both fields match.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class UpsellAction {
  private UpsellTypeEnum upsellType;
  /**
   * This is stored independently of upsellType, and nothing in this class keeps the two in step.
   * So two actions with the same enum but different strings are unequal.
   */
  private String upsellTypeEnumValue;
  public UpsellTypeEnum getUpsellType() {
    return upsellType;
  }
  
  public String getUpsellTypeEnumValue() {
    return upsellTypeEnumValue;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    UpsellAction that = (UpsellAction) obj;
    
    return ObjectsCompat.equals(getUpsellType(), that.getUpsellType()) &&
            ObjectsCompat.equals(getUpsellTypeEnumValue(), that.getUpsellTypeEnumValue());
  }
  
  @Override
   public int hashCode() {
    // A null upsellType contributes the text null to the hash string.
    return new StringBuilder()
      .append(getUpsellType())
      .append(getUpsellTypeEnumValue())
      .toString()
      .hashCode();
  }
  
  public interface BuildStep {
  }
  
  public interface UpsellTypeStep {
  }
  
  public static class Builder implements UpsellTypeStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
