/*
 * Value holder for a queue id, compared and hashed by that id alone.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class QueueIdHistoricalPlaybackSeed {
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
        QueueIdHistoricalPlaybackSeed QueueIdHistoricalPlaybackSeed = (QueueIdHistoricalPlaybackSeed) obj;
        // Equality depends only on queueId; two seeds whose queueId is null are equal.
        return ObjectsCompat.equals(getQueueId(), QueueIdHistoricalPlaybackSeed.getQueueId());
      }
   }

   /**
    * Hashes String.valueOf(queueId). A non-null id hashes like the id string itself, and a null id
    * hashes like the text "null".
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
