/*
 * Carries a single boxed start offset in milliseconds, and instances are equal exactly when those
 * offsets are equal.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/** Represents the StartOffsetPlaybackInstruction type in the schema. */
public final class StartOffsetPlaybackInstruction {
  private Integer startOffsetMs;

  public Integer getStartOffsetMs() {
      return startOffsetMs;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      StartOffsetPlaybackInstruction startOffsetPlaybackInstruction = (StartOffsetPlaybackInstruction) obj;
      return ObjectsCompat.equals(getStartOffsetMs(), startOffsetPlaybackInstruction.getStartOffsetMs());
      }
   }
   
  @Override
   public int hashCode() {
    // Hashes the offset's decimal text, so 0 hashes "0" and a null offset hashes "null", keeping
    // the two cases apart.
    return new StringBuilder()
      .append(getStartOffsetMs())
      .toString()
      .hashCode();
   }

  public interface StartOffsetMsStep {
  }
  

  public interface BuildStep {
  }
  

  /**
   * Implements both step interfaces, so one Builder object can serve as either stage.
   */
  public static class Builder implements StartOffsetMsStep, BuildStep {

  }
  

  public final class CopyOfBuilder extends Builder {

  }
  
}
