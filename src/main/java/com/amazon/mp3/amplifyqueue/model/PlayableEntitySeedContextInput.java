/*
 * Carries a playable-entity seed id and id type together with a MetricsContextInput, as one value
 * object. Equality and hashing cover all three fields, so two inputs with the same seed but
 * different metrics contexts are distinct.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class PlayableEntitySeedContextInput {
  private  String id;
  private  PlayableEntitySeedIdTypeEnum idType;
  private  MetricsContextInput metricsContext;

  public String getId() {
      return id;
  }

  public PlayableEntitySeedIdTypeEnum getIdType() {
      return idType;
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
          PlayableEntitySeedContextInput e = (PlayableEntitySeedContextInput) obj;
          // ObjectsCompat.equals treats two nulls as equal, so inputs with unset fields still
          // match each other.
          return ObjectsCompat.equals(getId(), e.getId()) &&
                  ObjectsCompat.equals(getIdType(), e.getIdType()) &&
                  ObjectsCompat.equals(getMetricsContext(), e.getMetricsContext());
      }
  }

  @Override
  public int hashCode() {
    // The metrics context is appended via String.valueOf, so its share of the hash comes from its
    // toString text.
    return new StringBuilder()
      .append(getId())
      .append(getIdType())
      .append(getMetricsContext())
      .toString()
      .hashCode();
  }

  public final class CopyOfBuilder extends Builder {
  }

  public static class Builder implements BuildStep, IdStep, IdTypeStep {
  }

  public interface BuildStep {
  }

  public interface IdTypeStep {
  }

  public interface IdStep {
  }
}
