/*
 * Request model that adds a device name and a list of capabilities to the target-device fields of
 * BaseDeviceRequest. equals, hashCode and compareTo each check this class's two fields and then
 * defer to the superclass. The full sort order is therefore deviceName, then capabilitiesToGrant,
 * then BaseDeviceRequest's fields, then the inherited base request's ordering.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;
import java.util.List;

public class AuthorizeDeviceRequest extends BaseDeviceRequest  {
  
  /**
   * Mixed into hashCode so this class's hash differs from a superclass hash built over the same
   * values; Arrays.hashCode of a one-element array gives 31 plus the string's hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.AuthorizeDeviceRequest");
  
  /**
   * Null-safe equality: two nulls are equal, and a null never equals a non-null.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ||
        (lhs != null && lhs.equals(rhs));
  }
  
  private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
  }
  
  private List<String> capabilitiesToGrant;
  
  private String deviceName;
  
  @Override
  @Deprecated
  public int compareTo(@Deprecated CirrusBaseRequestV2 other) {
    // Returning -1 places this request before null.
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    // Returns 1, so this request sorts after any request of another type, without comparing any
    // field.
    if (!(other instanceof AuthorizeDeviceRequest)) {
      return 1;
    }
    AuthorizeDeviceRequest that = (AuthorizeDeviceRequest) other;
    // Compare deviceName
    String lhsDeviceName = this.getDeviceName();
    String rhsDeviceName = that.getDeviceName();
    if (lhsDeviceName != rhsDeviceName) {
      // A null deviceName sorts first: null against "kitchen" returns -1. Two nulls are caught by
      // the identity check above and fall through.
      if (lhsDeviceName == null) {
        return -1;
      }
      if (rhsDeviceName == null) {
        return 1;
      }
      if (lhsDeviceName instanceof Comparable<?>) {
        int result = ((Comparable<String>)lhsDeviceName).compareTo(rhsDeviceName);
        if (result != 0) {
          return result;
        }
      } else if (!lhsDeviceName.equals(rhsDeviceName)) {
        int lhsHashCode = lhsDeviceName.hashCode();
        int rhsHashCode = rhsDeviceName.hashCode();
        if (lhsHashCode < rhsHashCode) {
          return -1;
        } else if (lhsHashCode > rhsHashCode) {
          return 1;
        }
      }
    }
    // Compare capabilitiesToGrant
    List<String> lhsCapabilitiesToGrant = this.getCapabilitiesToGrant();
    List<String> rhsCapabilitiesToGrant = that.getCapabilitiesToGrant();
    if (lhsCapabilitiesToGrant != rhsCapabilitiesToGrant) {
      if (lhsCapabilitiesToGrant == null) {
        return -1;
      }
      if (rhsCapabilitiesToGrant == null) {
        return 1;
      }
      if (lhsCapabilitiesToGrant instanceof Comparable<?>) {
        // A list that is not Comparable, such as an ArrayList, takes the hashCode branch below.
        // That branch orders unequal lists by hash and lets unequal lists with equal hashes fall
        // through to the next criterion.
        int result = ((Comparable<List<String>>)lhsCapabilitiesToGrant).compareTo(rhsCapabilitiesToGrant);
        if (result != 0) {
          return result;
        }
      } else if (!lhsCapabilitiesToGrant.equals(rhsCapabilitiesToGrant)) {
        int lhsHashCode = lhsCapabilitiesToGrant.hashCode();
        int rhsHashCode = rhsCapabilitiesToGrant.hashCode();
        if (lhsHashCode < rhsHashCode) {
          return -1;
        } else if (lhsHashCode > rhsHashCode) {
          return 1;
        }
      }
    }
    // A tie on both fields continues with the target-device fields in BaseDeviceRequest.
    return super.compareTo(other);
  }
  
  @Override
  public boolean equals(Object other) {
    if (!(other instanceof AuthorizeDeviceRequest)) {
      return false;
    }
    AuthorizeDeviceRequest that = (AuthorizeDeviceRequest) other;
    // super.equals is checked first, so the inherited fields must match too.
    return super.equals(other) &&
         internalEqualityCheck(this.getDeviceName(), that.getDeviceName()) && 
         internalEqualityCheck(this.getCapabilitiesToGrant(), that.getCapabilitiesToGrant());
  }
  
  public List<String> getCapabilitiesToGrant() {
    return capabilitiesToGrant;
  }
  
  public String getDeviceName() {
    return deviceName;
  }
  
  @Override
  public int hashCode() {
     return internalHashCodeCompute(super.hashCode(), classNameHashCode,
            getDeviceName(), getCapabilitiesToGrant());
  }
  
  public void setCapabilitiesToGrant(List<String> capabilitiesToGrant) {
    this.capabilitiesToGrant = capabilitiesToGrant;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

}
