/*
 * Holds a spell-correction result: two strings, blockRef and contentInfoInstId, and two
 * SpellCorrection values, executed and offer, any of which may be null. It is a plain mutable
 * holder filled through its setters, as SpellCorrectionResponseDeserializer does. equals, hashCode
 * and compareTo read the four fields through the getters in the same order, so adding a field
 * means updating all three.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class SpellCorrectionResponse implements Comparable<SpellCorrectionResponse> {

  /**
   * Arrays.hashCode of a one-element array holding the class name, i.e. 31 plus the string's
   * hashCode, computed once at class load and mixed into every instance hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.SpellCorrectionResponse");

  private String blockRef;

  private String contentInfoInstId;

  private SpellCorrection executed;

  private SpellCorrection offer;

  public SpellCorrectionResponse() {
    super();
  }

  /**
   * Two nulls match, a null never equals a non-null, and otherwise the first argument's equals
   * decides.
   */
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
    // instanceof also rejects null, and a subclass instance with matching fields counts as equal.
    if (!(o instanceof SpellCorrectionResponse)) {
      return false;
    }
    boolean result = true;
    SpellCorrectionResponse other = (SpellCorrectionResponse) o;
    result = result && internalEqualityCheck(getBlockRef(), other.getBlockRef());
    result = result && internalEqualityCheck(getContentInfoInstId(), other.getContentInfoInstId());
    result = result && internalEqualityCheck(getExecuted(), other.getExecuted());
    result = result && internalEqualityCheck(getOffer(), other.getOffer());
    return result;
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated SpellCorrectionResponse o) {
    // Returning -1 puts this object before a null argument.
    if (o == null) {
      return -1;
    }
    if (o == this) {
      return 0;
    }

    int result;

    String lhs = getBlockRef();
    String rhs = o.getBlockRef();
    // Same reference or both null skips to the next field; a single null sorts first. Strings
    // compare lexicographically, so blockRef "a" against "b" returns a negative value at once,
    // while equal strings fall through to contentInfoInstId.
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

    String lhs1 = getContentInfoInstId();
    String rhs1 = o.getContentInfoInstId();
    if (lhs1 != rhs1) {
      if (lhs1 == null) {
        return -1;
      }
      if (rhs1 == null) {
        return 1;
      }
      if (lhs1 instanceof Comparable) {
        result = ((Comparable) lhs1).compareTo(rhs1);
        if (result != 0) {
          return result;
        }
      } else if (!lhs1.equals(rhs1)) {
        int lhnOrdinal = lhs1.hashCode();
        int rhnOrdinal = rhs1.hashCode();
        if (lhnOrdinal < rhnOrdinal) {
          return -1;
        } else if (lhnOrdinal > rhnOrdinal) {
          return 1;
        }
      }
    }

    SpellCorrection lhs2 = getExecuted();
    SpellCorrection rhs2 = o.getExecuted();
    if (lhs2 != rhs2) {
      if (lhs2 == null) {
        return -1;
      }
      if (rhs2 == null) {
        return 1;
      }
      // If SpellCorrection is not Comparable, unequal values are ordered by hashCode, and unequal
      // values whose hashes collide fall through to offer as though equal.
      if (lhs2 instanceof Comparable) {
        result = ((Comparable) lhs2).compareTo(rhs2);
        if (result != 0) {
          return result;
        }
      } else if (!lhs2.equals(rhs2)) {
        int lhnOrdinal = lhs2.hashCode();
        int rhnOrdinal = rhs2.hashCode();
        if (lhnOrdinal < rhnOrdinal) {
          return -1;
        } else if (lhnOrdinal > rhnOrdinal) {
          return 1;
        }
      }
    }

    SpellCorrection lhs3 = getOffer();
    SpellCorrection rhs3 = o.getOffer();
    if (lhs3 != rhs3) {
      if (lhs3 == null) {
        return -1;
      }
      if (rhs3 == null) {
        return 1;
      }
      if (lhs3 instanceof Comparable) {
        result = ((Comparable) lhs3).compareTo(rhs3);
        if (result != 0) {
          return result;
        }
      } else if (!lhs3.equals(rhs3)) {
        int lhnOrdinal = lhs3.hashCode();
        int rhnOrdinal = rhs3.hashCode();
        if (lhnOrdinal < rhnOrdinal) {
          return -1;
        } else if (lhnOrdinal > rhnOrdinal) {
          return 1;
        }
      }
    }

    // Every field matched or tied, so the two responses order as equal.
    return 0;
  }

  @Override
  public int hashCode() {
    // Folds from 1, multiplying by 31 and adding each element's hash (null adds 0) in the order
    // class hash, blockRef, contentInfoInstId, executed, offer, with int overflow wrapping; with
    // all fields null the result is (31 + c) * 923521, where c is classNameHashCode.
    return internalHashCodeCompute(SpellCorrectionResponse.classNameHashCode, getBlockRef(), getContentInfoInstId(), getExecuted(), getOffer());
  }

  public String getBlockRef() {
    return blockRef;
  }

  public String getContentInfoInstId() {
    return contentInfoInstId;
  }

  public SpellCorrection getExecuted() {
    return executed;
  }

  public SpellCorrection getOffer() {
    return offer;
  }

  public void setBlockRef(String blockRef) {
    this.blockRef = blockRef;
  }

  public void setContentInfoInstId(String contentInfoInstId) {
    this.contentInfoInstId = contentInfoInstId;
  }

  public void setExecuted(SpellCorrection executed) {
    this.executed = executed;
  }

  public void setOffer(SpellCorrection offer) {
    this.offer = offer;
  }
}
