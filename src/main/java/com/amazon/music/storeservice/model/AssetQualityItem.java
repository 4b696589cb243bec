/*
 * Value object holding a quality string and a pid string. Its equality, hash and ordering are all
 * defined field by field, in the order quality, then pid.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class AssetQualityItem
  implements Comparable<AssetQualityItem> {
  private String quality;
  private String pid;
  /**
   * Arrays.hashCode of the one-element name array is mixed into every instance hash as a constant
   * per-class seed.
   */
  private static final int classNameHashCode = internalHashCodeCompute(new Object[] {"com.amazon.music.storeservice.model.AssetQualityItem"});
  
  public String getQuality() {
    return quality;
  }
  
  public void setQuality(String quality) {
    this.quality = quality;
  }
  
  public String getPid() {
    return pid;
  }
  
  public void setPid(String pid) {
    this.pid = pid;
  }
  
  /**
   * Orders by quality, then by pid, and a null field sorts before a non-null one. For example,
   * quality "HD" against "SD" returns 'H' - 'S' = 72 - 83 = -11. A null argument returns -1, so
   * this instance sorts before it.
   */
  @Deprecated
  public int compareTo(@Deprecated AssetQualityItem other) {
    if (other == null) {
      return -1;
    } else if (other == this) {
      return 0;
    }
    int value;
    String quality1 = getQuality();
    String quality2 = other.getQuality();
    // The reference test skips the comparison when both values are the same object or both are
    // null, and the code falls through to the pid comparison.
    if (quality1 != quality2) {
      if (quality1 == null) {
        return -1;
      } else if (quality2 == null) {
        return 1;
      } else if (quality1 instanceof Comparable) {
        // A nonzero result decides the order at once. Zero means the qualities are equal, so pid
        // decides.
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
    
    String pid1 = getPid();
    String pid2 = other.getPid();
    if (pid1 != pid2) {
      if (pid1 == null) {
        return -1;
      } else if (pid2 == null) {
        return 1;
      } else if (pid1 instanceof Comparable) {
        if ((value = ((Comparable)pid1).compareTo(pid2)) != 0) {
          return value;
        }
      } else if (!pid1.equals(pid2)) {
        int code1 = pid1.hashCode();
        int code2 = pid2.hashCode();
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
    // instanceof also rejects null and accepts subclasses, so a subclass instance with matching
    // fields is equal to this one.
    if (!(other instanceof AssetQualityItem)) {
      return false;
    }
    AssetQualityItem otherObj = (AssetQualityItem)other;
    if (!internalEqualityCheck(getQuality(), otherObj.getQuality())) {
      return false;
    }
    if (!internalEqualityCheck(getPid(), otherObj.getPid())) {
      return false;
    }
    return true;
  }
  
  /**
   * Both values null, or the same object, counts as equal. A null on the left only, compared with
   * a non-null right, is unequal. Otherwise the left value's equals decides.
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
    // Hashes the same two fields that equals compares, so equal items always produce equal hashes,
    // as hash-based collections require.
    return internalHashCodeCompute(new Object[] {classNameHashCode, getQuality(), getPid()});
  }
  
  private static int internalHashCodeCompute(Object... objs) {
    return Arrays.hashCode(objs);
  }
}
