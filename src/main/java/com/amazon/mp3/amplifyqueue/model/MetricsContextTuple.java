/*
 * Builds key/value tuples through a staged builder. builder() returns one Builder seen only as a
 * KeyStep, and each step returns that same object narrowed to the next interface, so a caller's
 * chain can only go key, value, build. Equality and hashing both use the two strings.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * One key/value pair of the context a queue's metrics are reported with. Both are required and
 * non-null in built instances.
 */
public final class MetricsContextTuple {
  private final String key;
  private final String value;

  private MetricsContextTuple(String key, String value) {
    this.key = key;
    this.value = value;
  }

  /**
   * key must come first, then value, then build().
   */
  public static KeyStep builder() {
    // The returned Builder is typed as KeyStep, so the compiler offers only key(...) on it.
    return new Builder();
  }

  public interface KeyStep {
    ValueStep key(String key);
  }

  public interface ValueStep {
    BuildStep value(String value);
  }

  public interface BuildStep {
    MetricsContextTuple build();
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
    MetricsContextTuple that = (MetricsContextTuple) obj;
    // Two tuples with equal key and value strings are equal, so either can stand for the other in
    // a set or as a map key.
    return ObjectsCompat.equals(this.getKey(), that.getKey())
            && ObjectsCompat.equals(this.getValue(), that.getValue());
  }

  @Override
  public int hashCode() {
    return ObjectsCompat.hash(getKey(), getValue());
  }

  public static class Builder implements KeyStep, ValueStep, BuildStep {

    private String key;
    private String value;

    public ValueStep key(String key) {
      // A null key throws NullPointerException here, before the field is set, so it never reaches
      // a built tuple; value(...) checks the same way.
      Objects.requireNonNull(key);
      this.key = key;
      return this;
    }

    public BuildStep value(String value) {
      Objects.requireNonNull(value);
      this.value = value;
      return this;
    }

    @Override
    public MetricsContextTuple build() {
      // Each call makes a new tuple from the builder's current fields.
      return new MetricsContextTuple(key, value);
    }
  }
}
