/*
 * Describes where playback should begin: an offset in milliseconds plus a track, given either as
 * an IndexIdentifier or as a track identifier string with its type string. It is a mutable bean
 * whose equals and hashCode cover the same four fields, and StartAtSerializer writes all four to
 * JSON. compareTo sorts by position first, then by identifier, track identifier and identifier
 * type, with nulls first.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.musicplayqueueservice.client.v2.common.IndexIdentifier;

import java.util.Arrays;

public  class StartAt implements Comparable<StartAt> {

  /**
   * Set once in the static block from the class name and mixed into hashCode.
   */
  private static final int classNameHashCode;

  /**
   * Defaults to 0 when never set, and equals and compareTo treat that like any other offset.
   */
  private int positionInMs;

  /**
   * Its accessors are deprecated, but the field still counts in equals, hashCode, compareTo and
   * serialization.
   */
  private IndexIdentifier identifier;

  private String trackIdentifier;

  private String trackIdentifierType;

  public StartAt() {
  }

  @Deprecated
  public IndexIdentifier getIdentifier() {
    return identifier;
  }

  public int getPositionInMs() {
    return positionInMs;
  }

  public String getTrackIdentifier() {
    return trackIdentifier;
  }

  public String getTrackIdentifierType() {
    return trackIdentifierType;
  }

  @Deprecated
  public void setIdentifier(IndexIdentifier value) {
    identifier = value;
  }

  public void setPositionInMs(int value) {
    positionInMs = value;
  }

  public void setTrackIdentifier(String value) {
    trackIdentifier = value;
  }

  public void setTrackIdentifierType(String value) {
    trackIdentifierType = value;
  }

  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
  }

  private static int internalHashCodeCompute(Object... objects) {
    return Arrays.hashCode(objects);
  }

  @Deprecated
  public int compareTo(@Deprecated StartAt o) {
    // A null argument returns -1, which places this instance before null.
    if (o == null) {
      return -1;
    }
    if (o == this) {
      return 0;
    }
    // Position decides first: 1000 ms against 2500 ms returns -1 whatever the track fields hold.
    if (getPositionInMs() < o.getPositionInMs()) {
      return -1;
    }
    if (getPositionInMs() > o.getPositionInMs()) {
      return 1;
    }
    IndexIdentifier lhsIdentifier = getIdentifier();
    IndexIdentifier rhsIdentifier = o.getIdentifier();
    if (lhsIdentifier != rhsIdentifier) {
      if (lhsIdentifier == null) {
        return -1;
      }
      if (rhsIdentifier == null) {
        return 1;
      }
      // If IndexIdentifier is Comparable, its own compareTo decides. If not, unequal identifiers
      // are ordered by hash code, and a tie falls through to the track identifier.
      if (lhsIdentifier instanceof Comparable) {
        int result = ((Comparable) lhsIdentifier).compareTo(rhsIdentifier);
        if (result!= 0) {
          return result;
        }
      } else {
        if (!lhsIdentifier.equals(rhsIdentifier)) {
          int lhsHashCode = lhsIdentifier.hashCode();
          int rhsHashCode = rhsIdentifier.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    String lhsTrackIdentifier = getTrackIdentifier();
    String rhsTrackIdentifier = o.getTrackIdentifier();
    if (lhsTrackIdentifier != rhsTrackIdentifier) {
      if (lhsTrackIdentifier == null) {
        return -1;
      }
      if (rhsTrackIdentifier == null) {
        return 1;
      }
      // String is always Comparable, so non-null values are ordered by String.compareTo.
      if (lhsTrackIdentifier instanceof Comparable) {
        int result = ((Comparable) lhsTrackIdentifier).compareTo(rhsTrackIdentifier);
        if (result!= 0) {
          return result;
        }
      } else {
        if (!lhsTrackIdentifier.equals(rhsTrackIdentifier)) {
          int lhsHashCode = lhsTrackIdentifier.hashCode();
          int rhsHashCode = rhsTrackIdentifier.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    String lhsTrackIdentifierType = getTrackIdentifierType();
    String rhsTrackIdentifierType = o.getTrackIdentifierType();
    if (lhsTrackIdentifierType != rhsTrackIdentifierType) {
      if (lhsTrackIdentifierType == null) {
        return -1;
      }
      if (rhsTrackIdentifierType == null) {
        return 1;
      }
      if (lhsTrackIdentifierType instanceof Comparable) {
        int result = ((Comparable) lhsTrackIdentifierType).compareTo(rhsTrackIdentifierType);
        if (result!= 0) {
          return result;
        }
      } else {
        if (!lhsTrackIdentifierType.equals(rhsTrackIdentifierType)) {
          int lhsHashCode = lhsTrackIdentifierType.hashCode();
          int rhsHashCode = rhsTrackIdentifierType.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    // Reached when all four fields match or tie.
    return 0;
  }

  @Override
  public boolean equals(Object other) {
    // instanceof is false for null, so equals(null) returns false.
    if ((other instanceof StartAt) == false) {
      return false;
    }
    StartAt rhs = ((StartAt) other);
    return (((internalEqualityCheck(Integer.valueOf(this.getPositionInMs()), Integer.valueOf(rhs.getPositionInMs()))&&internalEqualityCheck(this.getIdentifier(), rhs.getIdentifier()))&&internalEqualityCheck(this.getTrackIdentifier(), rhs.getTrackIdentifier()))&&internalEqualityCheck(this.getTrackIdentifierType(), rhs.getTrackIdentifierType()));
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals plus the class-name constant, so equal objects always
    // get equal hash codes.
    return internalHashCodeCompute(classNameHashCode, getPositionInMs(), getIdentifier(), getTrackIdentifier(), getTrackIdentifierType());
  }

  static {
    classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.queue.StartAt");
  }

}
