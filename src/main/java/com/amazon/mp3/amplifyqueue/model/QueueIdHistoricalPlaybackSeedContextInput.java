/*
 * Pairs a queue id with a MetricsContextInput; equality and hashing cover both fields, in that
 * order.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class QueueIdHistoricalPlaybackSeedContextInput {
  private String queueId;
  /**
   * metricsContext has no Step interface, unlike queueId.
   */
  private MetricsContextInput metricsContext;

  public String getQueueId() {
      return queueId;
  }

  public MetricsContextInput getMetricsContext() {
      return metricsContext;
  }

  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        QueueIdHistoricalPlaybackSeedContextInput QueueIdHistoricalPlaybackSeedContextInput = (QueueIdHistoricalPlaybackSeedContextInput) obj;
        // Both fields must match under ObjectsCompat.equals, so a seed with a metricsContext set
        // never equals one whose metricsContext is null.
        return ObjectsCompat.equals(getQueueId(), QueueIdHistoricalPlaybackSeedContextInput.getQueueId()) &&
                ObjectsCompat.equals(getMetricsContext(), QueueIdHistoricalPlaybackSeedContextInput.getMetricsContext());
      }
   }

   /**
    * Concatenates both fields' string forms before hashing. Equal objects therefore hash alike
    * only if MetricsContextInput's toString follows its equals.
    */
   @Override
   public int hashCode() {
      return new StringBuilder()
        .append(getQueueId())
        .append(getMetricsContext())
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
