/*
 * A value object pairing a time-interval string with an Integer count, both null until set.
 * equals, hashCode and compareTo all look at the time interval first and then the count. This
 * keeps objects that are equal at a compare result of 0 and gives them the same hash.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class Period
  implements Comparable<Period> {
  /**
   * Hash of the class name, mixed into every hashCode result alongside the two fields.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.Period");

  private Integer numberOfIntervals;

  private String timeInterval;

  /**
   * Null-safe equality: true for the same reference or both null, otherwise it delegates to
   * first.equals.
   */
  private static boolean internalEqualityCheck(final Object first, final Object second) {
    return first == second || (first != null && first.equals(second));
  }

  private static int internalHashCodeCompute(Object... values) {
    return Arrays.hashCode(values);
  }

  @Deprecated
  @Override
  public int compareTo(@Deprecated Period other) {
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }

    Period that = other;
    final String thisInterval = this.getTimeInterval();
    final String thatInterval = that.getTimeInterval();

    if (thisInterval != thatInterval) {
      if (thisInterval == null) {
        return -1;
      }
      if (thatInterval == null) {
        return 1;
      }
      // A String field is always Comparable, so the hash fallback below is not reached.
      if (thisInterval instanceof Comparable) {
        int result = ((Comparable) thisInterval).compareTo(thatInterval);
        if (result != 0) {
          return result;
        }
      } else {
        if (!thisInterval.equals(thatInterval)) {
          int thisHash = thisInterval.hashCode();
          int thatHash = thatInterval.hashCode();
          if (thisHash < thatHash) {
            return -1;
          }
          if (thisHash > thatHash) {
            return 1;
          }
        }
      }
    }

    final Integer thisCount = this.getNumberOfIntervals();
    final Integer thatCount = that.getNumberOfIntervals();

    // != compares Integer references, so two separate Integer objects with the same value enter
    // this branch. Their compareTo then returns 0, and the method reaches the final return.
    if (thisCount != thatCount) {
      if (thisCount == null) {
        return -1;
      }
      if (thatCount == null) {
        return 1;
      }
      // Integer is always Comparable, so ordering is numeric; e.g. 3 against 12 returns a negative
      // result.
      if (thisCount instanceof Comparable) {
        int result = ((Comparable) thisCount).compareTo(thatCount);
        if (result != 0) {
          return result;
        }
      } else {
        if (!thisCount.equals(thatCount)) {
          int thisHash = thisCount.hashCode();
          int thatHash = thatCount.hashCode();
          if (thisHash < thatHash) {
            return -1;
          }
          if (thisHash > thatHash) {
            return 1;
          }
        }
      }
    }

    return 0;
  }

  @Override
  public boolean equals(final Object other) {
    if (!(other instanceof Period)) {
      return false;
    }

    final Period that = (Period)other;
    // The count is checked only when the time intervals match.
    boolean equal = internalEqualityCheck(this.getTimeInterval(),
        that.getTimeInterval());
    if (equal) {
      equal = internalEqualityCheck(this.getNumberOfIntervals(),
          that.getNumberOfIntervals());
    }

    return equal;
  }

  public Integer getNumberOfIntervals() {
    return this.numberOfIntervals;
  }

  public String getTimeInterval() {
    return this.timeInterval;
  }

  @Override
  public int hashCode() {
    // A null time interval or count contributes 0 to Arrays.hashCode.
    int hash = internalHashCodeCompute(new Object[] {
        Period.classNameHashCode, this.getTimeInterval(),
        this.getNumberOfIntervals() });
    return hash;
  }

  public void setNumberOfIntervals(final Integer numberOfIntervals) {
    this.numberOfIntervals = numberOfIntervals;
  }

  public void setTimeInterval(final String timeInterval) {
    this.timeInterval = timeInterval;
  }
}
