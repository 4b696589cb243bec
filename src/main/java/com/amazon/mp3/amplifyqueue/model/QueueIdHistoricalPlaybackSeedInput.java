/*
 * Carries a single queue id; equals and hashCode depend on it alone, with nulls handled.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class QueueIdHistoricalPlaybackSeedInput {
  private String queueId;

  public String getQueueId() {
      return queueId;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        QueueIdHistoricalPlaybackSeedInput QueueIdHistoricalPlaybackSeedInput = (QueueIdHistoricalPlaybackSeedInput) obj;
        // Compares queueId null-safely, so two instances with a null id are equal.
        return ObjectsCompat.equals(getQueueId(), QueueIdHistoricalPlaybackSeedInput.getQueueId());
      }
   }

   /**
    * For queueId "q1" the hash is "q1".hashCode(); for a null id it is "null".hashCode().
    */
   @Override
   public int hashCode() {
      return new StringBuilder()
        .append(getQueueId())
        .toString()
        .hashCode();
   }

  public interface BuildStep {
  }


  public static class Builder implements QueueIdStep, BuildStep {
  }


  public final class CopyOfBuilder extends Builder {
  }

  public interface QueueIdStep {
  }

}
