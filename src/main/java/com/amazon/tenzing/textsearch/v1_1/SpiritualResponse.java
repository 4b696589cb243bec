/*
 * Holds a single nullable category string, set through its setter, with equals, hashCode and
 * compareTo all based on that string.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class SpiritualResponse implements Comparable<SpiritualResponse> {

  /**
   * 31 plus the class name's String hashCode, computed once at class load and mixed into every
   * instance hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.SpiritualResponse");

  private String category;

  public SpiritualResponse() {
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
    // instanceof rejects null and accepts a subclass instance whose category matches.
    if (!(o instanceof SpiritualResponse)) {
      return false;
    }
    boolean result = true;
    SpiritualResponse other = (SpiritualResponse) o;
    result = result && internalEqualityCheck(getCategory(), other.getCategory());
    return result;
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated SpiritualResponse o) {
    // Returning -1 puts this object before a null argument.
    if (o == null) {
      return -1;
    }
    if (o == this) {
      return 0;
    }

    int result;

    String lhs = getCategory();
    String rhs = o.getCategory();
    // Same reference or both null gives 0; a single null category sorts first; otherwise String
    // ordering is lexicographic, so "apple" against "banana" returns a negative value.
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
    // Equals (31 + c) * 31 + h in wrapping int arithmetic, where c is classNameHashCode and h is
    // the category's hashCode, or 0 when it is null.
    return internalHashCodeCompute(SpiritualResponse.classNameHashCode, getCategory());
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }
}
