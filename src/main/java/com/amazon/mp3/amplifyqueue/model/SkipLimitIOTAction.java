/*
 * Pairs two SingleActionStrategy values, skipsRemainingActionStrategy and noSkipsRemainingAction,
 * and compares and hashes instances by both.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the SkipLimitIotAction type in the schema. */
public final class SkipLimitIOTAction {
  private SingleActionStrategy skipsRemainingActionStrategy;
  private SingleActionStrategy noSkipsRemainingAction;

  public SingleActionStrategy getSkipsRemainingActionStrategy() {
      return skipsRemainingActionStrategy;
  }
  
  public SingleActionStrategy getNoSkipsRemainingAction() {
      return noSkipsRemainingAction;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      SkipLimitIOTAction skipLimitIOTAction = (SkipLimitIOTAction) obj;
      // Both strategies must match under ObjectsCompat.equals, which counts two nulls as equal and
      // otherwise defers to SingleActionStrategy.equals.
      return ObjectsCompat.equals(getSkipsRemainingActionStrategy(), skipLimitIOTAction.getSkipsRemainingActionStrategy()) &&
              ObjectsCompat.equals(getNoSkipsRemainingAction(), skipLimitIOTAction.getNoSkipsRemainingAction());
      }
   }
   
  @Override
   public int hashCode() {
    // Appends the two ObjectsCompat hashes in the reverse of field order, noSkipsRemainingAction
    // first. Swapping the order would change every hash but would still keep equal objects hashing
    // alike. When both are null the string is "00".
    return new StringBuilder()
      .append(ObjectsCompat.hashCode(getNoSkipsRemainingAction()))
      .append(ObjectsCompat.hashCode(getSkipsRemainingActionStrategy()))
      .toString()
      .hashCode();
   }

  public interface NoSkipsRemainingActionStep {
  }
  

  public interface SkipsRemainingActionStrategyStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements NoSkipsRemainingActionStep, SkipsRemainingActionStrategyStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
