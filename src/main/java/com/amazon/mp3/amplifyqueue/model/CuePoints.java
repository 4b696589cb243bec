/*
 * Holds a pair of optional millisecond offsets, start and end, and gives them value semantics: two
 * instances are equal when both offsets match, with null matching null, and the hash is taken over
 * the same two values.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class CuePoints {
  private Integer startOffsetInMs;
  private Integer endOffsetInMs;
  public Integer getStartOffsetInMs() {
      return startOffsetInMs;
  }
  
  public Integer getEndOffsetInMs() {
      return endOffsetInMs;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        CuePoints cuePoints = (CuePoints) obj;
        return ObjectsCompat.equals(getStartOffsetInMs(), cuePoints.getStartOffsetInMs()) &&
                ObjectsCompat.equals(getEndOffsetInMs(), cuePoints.getEndOffsetInMs());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the joined decimal text of both offsets, with null written as "null". Start 1 with
    // end 20 and start 12 with end 0 both give "120", so their hashes collide while equals still
    // tells them apart.
    return new StringBuilder()
      .append(getStartOffsetInMs())
      .append(getEndOffsetInMs())
      .toString()
      .hashCode();
  }
  
  public interface StartOffsetInMsStep {
  }
  

  public interface EndOffsetInMsStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements StartOffsetInMsStep, EndOffsetInMsStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
