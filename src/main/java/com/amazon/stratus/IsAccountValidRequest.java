/*
 * Request model carrying an IP address and a verbose flag on top of the fields its superclass
 * holds. Its equals, hashCode and compareTo are all built from those two values plus the
 * superclass's own results, and IsAccountValidRequestSerializer writes it to JSON.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

public class IsAccountValidRequest extends CirrusBaseRequestV2 {
  /**
   * Computed once and mixed into hashCode so this type's hash is tied to its class name and not
   * only to field values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.IsAccountValidRequest");

  private String ipAddress;

  private Boolean verbose;

  
  private static boolean internalEqualityCheck(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  
  private static int internalHashCodeCompute(Object... objs) {
    return Arrays.hashCode(objs);
  }

  
  /**
   * Orders by ipAddress, then verbose, then the superclass comparison; a null argument returns -1,
   * a request of another type returns 1, and a null field on this side returns -1.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated CirrusBaseRequestV2 that) {
    if (that == null) {
      return -1;
    }
    if (that == this) {
      return 0;
    }

    if (!(that instanceof IsAccountValidRequest)) {
      return 1;
    }

    IsAccountValidRequest thatObj = (IsAccountValidRequest)that;
    int cmp = 0;

    {
      String a = getIpAddress();
      String b = thatObj.getIpAddress();
      if (a != b) {
        if (a == null) {
          return -1;
        }
        if (b == null) {
          return 1;
        }

        if (a instanceof Comparable) {
          cmp = ((Comparable)a).compareTo(b);
          if (cmp != 0) {
            return cmp;
          }
        } else if (!a.equals(b)) {
          int aHashCode = a.hashCode();
          int bHashCode = b.hashCode();
          if (aHashCode < bHashCode) {
            return -1;
          } else if (aHashCode > bHashCode) {
            return 1;
          }
        }
      }
    }
    {
      Boolean a = isVerbose();
      Boolean b = thatObj.isVerbose();
      if (a != b) {
        if (a == null) {
          return -1;
        }
        if (b == null) {
          return 1;
        }

        // Boolean is Comparable, so false sorts before true and the hash-code branch is never
        // reached for this field.
        if (a instanceof Comparable) {
          cmp = ((Comparable)a).compareTo(b);
          if (cmp != 0) {
            return cmp;
          }
        } else if (!a.equals(b)) {
          int aHashCode = a.hashCode();
          int bHashCode = b.hashCode();
          if (aHashCode < bHashCode) {
            return -1;
          } else if (aHashCode > bHashCode) {
            return 1;
          }
        }
      }
    }

    return super.compareTo(that);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof IsAccountValidRequest)) {
      return false;
    }

    IsAccountValidRequest that = (IsAccountValidRequest) o;
    return super.equals(that) &&
           internalEqualityCheck(getIpAddress(), that.getIpAddress()) &&
           internalEqualityCheck(isVerbose(), that.isVerbose());
  }

  
  public String getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  /**
   * Uses the same two values that equals checks, so equal requests get equal hash codes.
   */
  @Override
  public int hashCode() {
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, getIpAddress(), isVerbose());
  }

  
  public Boolean isVerbose() {
    return verbose;
  }

  public void setVerbose(Boolean verbose) {
    this.verbose = verbose;
  }

}
