/*
 * Holds a spell-correction request made of an optional allowCorrection flag and two
 * SpellCorrectionFeedback values, rejected and accepted, any of which may be null. Instances are
 * filled either through the setters or through the nested Builder, whose build creates an empty
 * object and copies its three fields in through those setters. equals, hashCode and compareTo read
 * the fields through the getters in the same order (allowCorrection, rejected, accepted), so
 * adding or removing a field means changing all three.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class SpellCorrectionRequest implements Comparable<SpellCorrectionRequest> {

  /**
   * Computed once at class load as Arrays.hashCode of a one-element array holding the qualified
   * name, which is 31 plus the string's hashCode; hashCode mixes it in as its first element so the
   * result depends on the class as well as the fields.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.SpellCorrectionRequest");

  private Boolean allowCorrection;

  private SpellCorrectionFeedback rejected;

  private SpellCorrectionFeedback accepted;

  public SpellCorrectionRequest() {
    super();
  }

  /**
   * Null-tolerant equality: two nulls match, a null never matches a non-null, and otherwise the
   * first argument's equals decides.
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

  public static SpellCorrectionRequest.Builder builder() {
    return new SpellCorrectionRequest.Builder();
  }

  @Override
  public boolean equals(Object o) {
    // The instanceof test also returns false for a null argument, and lets a subclass instance
    // count as equal when its three fields match.
    if (!(o instanceof SpellCorrectionRequest)) {
      return false;
    }
    boolean result = true;
    SpellCorrectionRequest other = (SpellCorrectionRequest) o;
    result = result && internalEqualityCheck(isAllowCorrection(), other.isAllowCorrection());
    result = result && internalEqualityCheck(getRejected(), other.getRejected());
    result = result && internalEqualityCheck(getAccepted(), other.getAccepted());
    return result;
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated SpellCorrectionRequest o) {
    // Returning -1 puts this object before a null argument; the same object compares as 0.
    if (o == null) {
      return -1;
    }
    if (o == this) {
      return 0;
    }

    int result;

    Boolean lhs = isAllowCorrection();
    Boolean rhs = o.isAllowCorrection();
    // The reference test skips the field when both sides are the same object or both null;
    // otherwise a single null sorts first. Boolean is Comparable with false before true, so false
    // against true returns a negative value at once, while equal flags fall through to rejected.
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

    SpellCorrectionFeedback lhs1 = getRejected();
    SpellCorrectionFeedback rhs1 = o.getRejected();
    if (lhs1 != rhs1) {
      if (lhs1 == null) {
        return -1;
      }
      if (rhs1 == null) {
        return 1;
      }
      // If SpellCorrectionFeedback is not Comparable, unequal values are ordered by hashCode, and
      // unequal values whose hashes collide fall through to the next field as though they matched.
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

    SpellCorrectionFeedback lhs2 = getAccepted();
    SpellCorrectionFeedback rhs2 = o.getAccepted();
    if (lhs2 != rhs2) {
      if (lhs2 == null) {
        return -1;
      }
      if (rhs2 == null) {
        return 1;
      }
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

    // Reached when every field matched by reference, by compareTo or equals, or tied on hash
    // codes.
    return 0;
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode starts from 1 and for each element multiplies by 31 and adds its hash, null
    // adding 0, with int overflow wrapping; for allowCorrection TRUE (hash 1231) and both
    // feedbacks null this gives ((31 + c) * 31 + 1231) * 961, where c is classNameHashCode.
    return internalHashCodeCompute(SpellCorrectionRequest.classNameHashCode, isAllowCorrection(), getRejected(), getAccepted());
  }

  public Boolean isAllowCorrection() {
    return allowCorrection;
  }

  public SpellCorrectionFeedback getRejected() {
    return rejected;
  }

  public SpellCorrectionFeedback getAccepted() {
    return accepted;
  }

  public void setAllowCorrection(Boolean allowCorrection) {
    this.allowCorrection = allowCorrection;
  }

  public void setRejected(SpellCorrectionFeedback rejected) {
    this.rejected = rejected;
  }

  public void setAccepted(SpellCorrectionFeedback accepted) {
    this.accepted = accepted;
  }

  public static class Builder {

    protected Boolean allowCorrection;
    protected SpellCorrectionFeedback rejected;
    protected SpellCorrectionFeedback accepted;

    /**
     * Each call creates a new request, so one builder can produce several instances with the same
     * values; the feedback objects are shared by reference, because the setters just assign them.
     */
    public SpellCorrectionRequest build() {
      SpellCorrectionRequest result = new SpellCorrectionRequest();
      populate(result);
      return result;
    }

    /**
     * Fields never set on the builder reach the request as null; being protected, this can be
     * overridden by a subclass builder.
     */
    protected void populate(SpellCorrectionRequest result) {
      result.setAllowCorrection(allowCorrection);
      result.setRejected(rejected);
      result.setAccepted(accepted);
    }

    /**
     * Returns this builder so calls chain, as in
     * builder().withAllowCorrection(true).withAccepted(f).build().
     */
    public SpellCorrectionRequest.Builder withAllowCorrection(Boolean allowCorrection) {
      this.allowCorrection = allowCorrection;
      return this;
    }

    public SpellCorrectionRequest.Builder withRejected(SpellCorrectionFeedback rejected) {
      this.rejected = rejected;
      return this;
    }

    public SpellCorrectionRequest.Builder withAccepted(SpellCorrectionFeedback accepted) {
      this.accepted = accepted;
      return this;
    }
  }
}
