/*
 * Response model holding a single Device, with equality, hashing and ordering all based on that
 * one field.
 */
package com.amazon.stratus;

import java.util.Arrays;

public class AuthorizeDeviceResponse implements java.lang.Comparable<AuthorizeDeviceResponse> {
  
  /**
   * Keeps this class's hash apart from a bare hash of the device value.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.AuthorizeDeviceResponse");
  
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ||
        (lhs != null && lhs.equals(rhs));
  }
  
  private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
  }
  
  private Device device;
  
  @Override
  @Deprecated
  public int compareTo(@Deprecated AuthorizeDeviceResponse that) {
    // A response sorts before null; the same instance compares equal without reading the device.
    if (that == null) {
      return -1;
    }
    if (that == this) {
      return 0;
    }
    // Compare device
    Device lhsDevice = this.getDevice();
    Device rhsDevice = that.getDevice();
    if (lhsDevice != rhsDevice) {
      if (lhsDevice == null) {
        return -1;
      }
      if (rhsDevice == null) {
        return 1;
      }
      // If Device is Comparable, its order decides. Otherwise unequal devices are ordered by
      // hashCode, and unequal devices with equal hashes compare as 0.
      if (lhsDevice instanceof Comparable<?>) {
        int result = ((Comparable<Device>)lhsDevice).compareTo(rhsDevice);
        if (result != 0) {
          return result;
        }
      } else if (!lhsDevice.equals(rhsDevice)) {
        int lhsHashCode = lhsDevice.hashCode();
        int rhsHashCode = rhsDevice.hashCode();
        if (lhsHashCode < rhsHashCode) {
          return -1;
        } else if (lhsHashCode > rhsHashCode) {
          return 1;
        }
      }
    }
    // Reached when the devices are identical, both null, or tied under the rules above.
    return 0;
  }
  
  @Override
  public boolean equals(Object other) {
    if (!(other instanceof AuthorizeDeviceResponse)) {
      return false;
    }
    AuthorizeDeviceResponse that = (AuthorizeDeviceResponse) other;
    return internalEqualityCheck(this.getDevice(), that.getDevice());
  }
  
  public Device getDevice() {
    return device;
  }
  
  @Override
  public int hashCode() {
     // Arrays.hashCode gives 31*(31 + classNameHashCode) + the device's hash, with 0 for a null
     // device.
     return internalHashCodeCompute(classNameHashCode, getDevice());
  }
  
  public void setDevice(Device device) {
    this.device = device;
  }
}
