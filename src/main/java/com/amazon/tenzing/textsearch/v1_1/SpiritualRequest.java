/*
 * Holds a single nullable enableFiltering flag with equals, hashCode and compareTo all based on
 * that flag; SpiritualRequestSerializer writes it to JSON.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class SpiritualRequest implements Comparable<SpiritualRequest> {

  /**
   * Arrays.hashCode of a one-element array holding the class name, i.e. 31 plus the string's
   * hashCode, mixed into every instance hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.SpiritualRequest");

  private Boolean enableFiltering;

  public SpiritualRequest() {
    super();
  }

  private static boolean internalEqualityCheck(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Note: callers pass the class name hash along with the members, so the resulting hash
   * covers both.
   */
  private static int internalHashCodeCompute(Object... members) {
    return Arrays.hashCode(members);
  }

  @Override
  public boolean equals(Object o) {
    // instanceof rejects null and lets a subclass with the same flag compare equal.
    if (!(o instanceof SpiritualRequest)) {
      return false;
    }
    boolean result = true;
    SpiritualRequest other = (SpiritualRequest) o;
    result = result && internalEqualityCheck(isEnableFiltering(), other.isEnableFiltering());
    return result;
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated SpiritualRequest o) {
    // Returning -1 puts this object before a null argument; the same object compares as 0.
    if (o == null) {
      return -1;
    }
    if (o == this) {
      return 0;
    }

    int result;

    Boolean lhs = isEnableFiltering();
    Boolean rhs = o.isEnableFiltering();
    // Same reference or both null gives 0; a single null flag sorts first; otherwise Boolean
    // ordering puts false before true, so false against true is negative.
    if (lhs != rhs) {
      if (lhs == null) {
        return -1;
      }
      if (rhs == null) {
        return 1;
      }
      if (lhs instanceof Comparable) {
        result = ((Comparable) lhs).compareTo(rhs);
        if (result != 0) {
          return result;
        }
      } else if (!lhs.equals(rhs)) {
        int lhnOrdinal = lhs.hashCode();
        int rhnOrdinal = rhs.hashCode();
        if (lhnOrdinal < rhnOrdinal) {
          return -1;
        } else if (lhnOrdinal > rhnOrdinal) {
          return 1;
        }
      }
    }

    return 0;
  }

  @Override
  public int hashCode() {
    // Equals (31 + c) * 31 plus the flag's hash: 1231 for TRUE, 1237 for FALSE, or 0 for null,
    // where c is classNameHashCode.
    return internalHashCodeCompute(SpiritualRequest.classNameHashCode, isEnableFiltering());
  }

  public Boolean isEnableFiltering() {
    return enableFiltering;
  }
}
