package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/**
 * Input form of one key/value pair of the context a queue's metrics are reported with
 * (the input counterpart of MetricsContextTuple, listed by MetricsContextInput).
 */
public final class MetricTupleInput {
  private final String key;
  private final String value;

  /**
   * Unlike MetricsContextTuple, null key or value is accepted here; equals and hashCode handle
   * nulls.
   */
  public MetricTupleInput(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    MetricTupleInput that = (MetricTupleInput) obj;
    return ObjectsCompat.equals(key, that.key) && ObjectsCompat.equals(value, that.value);
  }

  @Override
  public int hashCode() {
    return ObjectsCompat.hash(key, value);
  }

  @Override
  public String toString() {
    // E.g. key "a" and value "b" give "a=b"; a null shows as "null".
    return key + "=" + value;
  }
}
