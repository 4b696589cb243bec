/*
 * Pairs a queue id with a nullable Boolean playback flag; both fields define equality and hashing.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class QueueIdSeed {
  private String queueId;
  /**
   * The boxed Boolean allows three states: true, false, or null when unset.
   */
  private Boolean shouldManagePlayback;

  public String getQueueId() {
      return queueId;
  }

  public Boolean getShouldManagePlayback() {
      return shouldManagePlayback;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        QueueIdSeed QueueIdSeed = (QueueIdSeed) obj;
        // null and false are not equal here, so a seed with an unset flag differs from one whose
        // flag is false.
        return ObjectsCompat.equals(getQueueId(), QueueIdSeed.getQueueId()) &&
                ObjectsCompat.equals(getShouldManagePlayback(), QueueIdSeed.getShouldManagePlayback());
      }
   }

   @Override
   public int hashCode() {
      // For queueId "q1" and flag true the hashed string is "q1true"; with a null flag it is
      // "q1null".
      return new StringBuilder()
        .append(getQueueId())
        .append(getShouldManagePlayback())
        .toString()
        .hashCode();
   }

  public interface BuildStep {
  }

  public interface QueueIdStep {
  }

  public static class Builder implements QueueIdStep, BuildStep {
  }


  public final class CopyOfBuilder extends Builder {
  }

}
