/*
 * Value object pairing a numeric rank with a quality string. equals, hashCode and compareTo all
 * work on rank first and quality second, so the three stay consistent.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class CurationDescriptorItem
  implements Comparable<CurationDescriptorItem> {
  private Integer rank;
  private String quality;
  /**
   * A per-class constant from Arrays.hashCode over the class name. It is placed first in every
   * instance's hash array.
   */
  private static final int classNameHashCode = internalHashCodeCompute(new Object[] {"com.amazon.music.storeservice.model.CurationDescriptorItem"});
  
  public Integer getRank() {
    return rank;
  }
  
  public void setRank(Integer rank) {
    this.rank = rank;
  }
  
  public String getQuality() {
    return quality;
  }
  
  public void setQuality(String quality) {
    this.quality = quality;
  }
  
  /**
   * Orders by rank numerically, then by quality, with null fields first. Ranks 2 and 7 give
   * Integer.compareTo = -1, so rank 2 sorts first. Equal ranks pass to quality, for example "HD"
   * against "SD" gives 72 - 83 = -11. A null argument returns -1.
   */
  @Deprecated
  public int compareTo(@Deprecated CurationDescriptorItem other) {
    if (other == null) {
      return -1;
    } else if (other == this) {
      return 0;
    }
    int value;
    Integer rank1 = getRank();
    Integer rank2 = other.getRank();
    // Distinct Integer boxes holding the same value pass this reference test. compareTo then
    // returns 0, and the quality comparison decides.
    if (rank1 != rank2) {
      if (rank1 == null) {
        return -1;
      } else if (rank2 == null) {
        return 1;
      } else if (rank1 instanceof Comparable) {
        if ((value = ((Comparable)rank1).compareTo(rank2)) != 0) {
          return value;
        }
      } else if (!rank1.equals(rank2)) {
        int code1 = rank1.hashCode();
        int code2 = rank2.hashCode();
        if (code1 < code2) {
          return -1;
        } else if (code1 > code2) {
          return 1;
        }
      }
    }
    
    String quality1 = getQuality();
    String quality2 = other.getQuality();
    if (quality1 != quality2) {
      if (quality1 == null) {
        return -1;
      } else if (quality2 == null) {
        return 1;
      } else if (quality1 instanceof Comparable) {
        if ((value = ((Comparable)quality1).compareTo(quality2)) != 0) {
          return value;
        }
      } else if (!quality1.equals(quality2)) {
        int code1 = quality1.hashCode();
        int code2 = quality2.hashCode();
        if (code1 < code2) {
          return -1;
        } else if (code1 > code2) {
          return 1;
        }
      }
    }
    return 0;
  }
  
  @Override
  public boolean equals(Object other) {
    // instanceof rejects null and non-matching types, and accepts subclasses of this class.
    if (!(other instanceof CurationDescriptorItem)) {
      return false;
    }
    CurationDescriptorItem otherObj = (CurationDescriptorItem)other;
    if (!internalEqualityCheck(getRank(), otherObj.getRank())) {
      return false;
    }
    if (!internalEqualityCheck(getQuality(), otherObj.getQuality())) {
      return false;
    }
    return true;
  }
  
  /**
   * Treats two nulls, or the same reference, as equal. A null on the left against a non-null right
   * is unequal. Otherwise the left value's equals decides.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    if (lhs == rhs) {
      return true;
    }
    if (lhs == null) {
      return false;
    }
    return lhs.equals(rhs);
  }
  
  public int hashCode() {
    // Hashes the same two fields that equals checks, so equal descriptors always share a hash.
    return internalHashCodeCompute(new Object[] {classNameHashCode, getRank(), getQuality()});
  }
  
  private static int internalHashCodeCompute(Object... objs) {
    return Arrays.hashCode(objs);
  }
}
