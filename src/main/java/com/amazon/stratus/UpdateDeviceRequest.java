/*
 * Holds a device-update request: two lists of capability names, one to grant and one to revoke,
 * plus a device name, layered on the fields of BaseDeviceRequest. equals, hashCode and compareTo
 * each combine these three fields with the superclass result. The fields are plain mutable
 * references set through setters, so changing one after the object is placed in a hash-based
 * collection changes its hash.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;
import java.util.List;

public class UpdateDeviceRequest extends BaseDeviceRequest {
  private List<String> capabilitiesToGrant;

  private String deviceName;

  private List<String> capabilitiesToRevoke;

  /**
   * Arrays.hashCode over a one-element array, which is 31 + the name string's hashCode; it is
   * mixed into hashCode so that this class's hashes differ from those of other classes with the
   * same field values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.UpdateDeviceRequest");

  @Override
  @Deprecated
  public int compareTo(@Deprecated CirrusBaseRequestV2 other) {
    // A null argument returns -1, so a non-null request sorts before null.
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    // Any other CirrusBaseRequestV2 type returns 1, so this request sorts after it.
    if (!(other instanceof UpdateDeviceRequest)) {
      return 1;
    }
    UpdateDeviceRequest oth = (UpdateDeviceRequest) other;
    List<String> x0 = getCapabilitiesToGrant();
    List<String> y0 = oth.getCapabilitiesToGrant();
    // The same reference, including both null, skips to the next field; otherwise a null field
    // sorts before a non-null one.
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
    String x1 = getDeviceName();
    String y1 = oth.getDeviceName();
    if (x1 != y1) {
      if (x1 == null) {
        return -1;
      } else if (y1 == null) {
        return 1;
      } else if (x1 instanceof Comparable) {
        final int comparison = ((Comparable) x1).compareTo(y1);
        if (comparison != 0) {
          return comparison;
        }
      } else if (!x1.equals(y1)) {
        final int xh = x1.hashCode();
        final int yh = y1.hashCode();
        if (xh < yh) {
          return -1;
        } else if (xh > yh) {
          return 1;
        }
      }
    }
    List<String> x2 = getCapabilitiesToRevoke();
    List<String> y2 = oth.getCapabilitiesToRevoke();
    if (x2 != y2) {
      if (x2 == null) {
        return -1;
      } else if (y2 == null) {
        return 1;
      } else if (x2 instanceof Comparable) {
        final int comparison = ((Comparable) x2).compareTo(y2);
        if (comparison != 0) {
          return comparison;
        }
      } else if (!x2.equals(y2)) {
        final int xh = x2.hashCode();
        final int yh = y2.hashCode();
        if (xh < yh) {
          return -1;
        } else if (xh > yh) {
          return 1;
        }
      }
    }
    // Only when all three fields tie does the superclass ordering decide.
    return super.compareTo(other);
  }

  /**
   * Null-safe equality: two nulls are equal, and null against a non-null value is not.
   */
  private static boolean internalEqualityCheck(Object obj0, Object obj1) {
    return obj0 == obj1 || (obj0 != null && obj0.equals(obj1));
  }

  @Override
  public boolean equals(Object obj) {
    // instanceof also returns false for a null argument.
    if (!(obj instanceof UpdateDeviceRequest)) {
      return false;
    }
    UpdateDeviceRequest other = (UpdateDeviceRequest) obj;
    // The superclass fields must match before the three fields of this class are compared.
    return super.equals(obj) && internalEqualityCheck(getCapabilitiesToGrant(), other.getCapabilitiesToGrant()) && internalEqualityCheck(getDeviceName(), other.getDeviceName()) && internalEqualityCheck(getCapabilitiesToRevoke(), other.getCapabilitiesToRevoke());
  }

  public List<String> getCapabilitiesToGrant() {
    return this.capabilitiesToGrant;
  }

  public List<String> getCapabilitiesToRevoke() {
    return this.capabilitiesToRevoke;
  }

  public String getDeviceName() {
    return this.deviceName;
  }

  private static int internalHashCodeCompute(Object... values) {
    return Arrays.hashCode(values);
  }

  @Override
  public int hashCode() {
    // A null field contributes 0 to Arrays.hashCode; the superclass hash comes first, so the base
    // fields affect every result.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, getCapabilitiesToGrant(), getDeviceName(), getCapabilitiesToRevoke());
  }

  public void setCapabilitiesToGrant(List<String> capabilitiesToGrant) {
    this.capabilitiesToGrant = capabilitiesToGrant;
  }

  public void setCapabilitiesToRevoke(List<String> capabilitiesToRevoke) {
    this.capabilitiesToRevoke = capabilitiesToRevoke;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

}
