/*
 * Input holder for a list of MetricTupleInput entries, with value equality and a hash derived from
 * that list.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class MetricsContextInput {
  private List<MetricTupleInput> metricTuple;
  
  public List<MetricTupleInput> getMetricTuple() {
      return metricTuple;
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
      MetricsContextInput metricsContextInput = (MetricsContextInput) obj;
      return ObjectsCompat.equals(getMetricTuple(), metricsContextInput.getMetricTuple());
      }
  }
  
  @Override
   public int hashCode() {
    // Hashes the list's text, so an unset list hashes the string null.
    return new StringBuilder()
      .append(getMetricTuple())
      .toString()
      .hashCode();
  }
  
  public interface MetricTupleStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements MetricTupleStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
