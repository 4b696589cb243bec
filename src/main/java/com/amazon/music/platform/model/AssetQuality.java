/*
 * Holds one asset's playbackId, quality label and rank as a mutable value object whose equals,
 * hashCode and compareTo all read the same three fields through the getters. equals and hashCode
 * agree because both cover exactly those fields with null-safe checks. compareTo walks the fields
 * in the order playbackId, quality, rank and returns the first non-zero result. Fields are filled
 * through the setters after construction, so any of them may be null, and each comparison places
 * null before a value.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class AssetQuality implements Comparable<AssetQuality> {
  /**
   * Mixed into hashCode as its first element, so the class name enters every hash alongside the
   * field values.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.AssetQuality");

  /**
   * Null-safe equality: two nulls match, a null and a non-null do not, and otherwise the left
   * value's equals decides.
   */
  private static boolean internalEqualityCheck(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  private static int internalHashCodeCompute(Object... values) {
    return Arrays.hashCode(values);
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated AssetQuality other) {
    int retval;

    // A null argument returns -1, placing null after this object without reading any field.
    if (other == null) {
      return -1;
    }

    if (other == this) {
      return 0;
    }

    retval = 0;
    // compare playbackId
    $sortVar1: {
      // The same reference, including both null, skips the block with retval 0. A single null
      // sorts first. Otherwise String order decides, so "a1" against "b2" gives a negative result
      // that is returned at once.
      Object _lhs = getPlaybackId();
      Object _rhs = other.getPlaybackId();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare quality
    $sortVar1: {
      Object _lhs = getQuality();
      Object _rhs = other.getQuality();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare rank
    $sortVar1: {
      // Integer order, so rank 1 sorts before rank 2 when playbackId and quality tie, and a null
      // rank sorts before either.
      Object _lhs = getRank();
      Object _rhs = other.getRank();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // All three fields compared equal, which for these String and Integer values happens exactly
    // when equals returns true.
    return 0;
  }

  @Override
  public boolean equals(Object _other) {
    boolean retval;

    // The instanceof test also returns false for a null argument.
    if (!(_other instanceof AssetQuality)) {
      return false;
    }

    AssetQuality other = (AssetQuality)_other;

    return
        retval = internalEqualityCheck(this.getPlaybackId(), other.getPlaybackId()) &&
        internalEqualityCheck(this.getQuality(), other.getQuality()) &&
        internalEqualityCheck(this.getRank(), other.getRank());
  }

  public String getPlaybackId() {
    return playbackId;
  }

  public String getQuality() {
    return quality;
  }

  public Integer getRank() {
    return rank;
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode starts at 1 and, for each of the four elements, multiplies the running value
    // by 31 and adds that element's hash, with null counting as 0. The fields are mutable, so
    // changing one after the object is stored in a hash-based collection leaves it under its old
    // hash.
    return internalHashCodeCompute(classNameHashCode,
        getPlaybackId(),
        getQuality(),
        getRank());
  }

  public void setPlaybackId(String val) {
    playbackId = val;
  }

  public void setQuality(String val) {
    quality = val;
  }

  public void setRank(Integer val) {
    rank = val;
  }

  private String playbackId;
  private String quality;
  private Integer rank;
}
