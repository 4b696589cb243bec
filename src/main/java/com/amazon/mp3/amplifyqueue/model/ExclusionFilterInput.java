/*
 * Wraps one device exclusion filter, compared and hashed on that single field.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

@SuppressWarnings("all")
public final class ExclusionFilterInput {
  private DeviceExclusionFilterInput deviceExclusionFilter;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExclusionFilterInput input = (ExclusionFilterInput) o;
    return ObjectsCompat.equals(getDeviceExclusionFilter(), input.getDeviceExclusionFilter());
  }

  public DeviceExclusionFilterInput getDeviceExclusionFilter() {
    return deviceExclusionFilter;
  }

  // Hash of the field's string form
  @Override
  public int hashCode() {
    // The "" prefix turns the filter into its toString text (null becomes "null"). Equal filters
    // therefore need equal toString output for the hash to agree with equals.
    return ("" + getDeviceExclusionFilter()).hashCode();
  }

  public interface BuildStep {
  }
  
  public static class Builder implements BuildStep {
  }
  
  public final class CopyOfBuilder extends Builder {
  }
}
