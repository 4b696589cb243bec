/*
 * Response model wrapping a single Device. Equality, hash and ordering are all decided by that one
 * field, and there is no superclass state involved.
 */
package com.amazon.stratus;

import java.util.Arrays;

public class UpdateDeviceResponse implements Comparable<UpdateDeviceResponse> {
  private Device device;

  /**
   * Arrays.hashCode of the class name in a one-element array, mixed into hashCode to separate this
   * type's hashes from those of other types.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.UpdateDeviceResponse");

  @Override
  @Deprecated
  public int compareTo(@Deprecated UpdateDeviceResponse other) {
    // A null argument returns -1, so a non-null response sorts before null.
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    {
      Device x0 = getDevice();
      Device y0 = other.getDevice();
      // Same reference, including both null, counts as equal; otherwise a null device sorts first.
      if (x0 != y0) {
        if (x0 == null) {
          return -1;
        } else if (y0 == null) {
          return 1;
        } else if (x0 instanceof Comparable) {
          final int comparison = ((Comparable) x0).compareTo(y0);
          if (comparison != 0) {
            return comparison;
          }
        } else if (!x0.equals(y0)) {
          final int xh = x0.hashCode();
          final int yh = y0.hashCode();
          if (xh < yh) {
            return -1;
          } else if (xh > yh) {
            return 1;
          }
        }
      }
    }
    // With no superclass to defer to, a tie on the device ends in 0.
    return 0;
  }

  private static boolean internalEqualityCheck(Object obj0, Object obj1) {
    return obj0 == obj1 || (obj0 != null && obj0.equals(obj1));
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof UpdateDeviceResponse)) {
      return false;
    }
    UpdateDeviceResponse other = (UpdateDeviceResponse) obj;
    // Two responses with null devices are equal.
    return internalEqualityCheck(getDevice(), other.getDevice());
  }

  public Device getDevice() {
    return this.device;
  }

  private static int internalHashCodeCompute(Object... values) {
    return Arrays.hashCode(values);
  }

  @Override
  public int hashCode() {
    // A null device contributes 0 next to the class-name hash.
    return internalHashCodeCompute(classNameHashCode, getDevice());
  }

  public void setDevice(Device device) {
    this.device = device;
  }

}
