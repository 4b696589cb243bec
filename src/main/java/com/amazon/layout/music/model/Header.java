/*
 * A Block that adds one text string. Its equality, hashing and ordering are Block's versions plus
 * that string.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class Header extends Block {
  /**
   * Arrays.hashCode of one element, which is 31 plus the class name's String hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.Header");

  private String text;

  @Deprecated
  @Override
  public int compareTo(@Deprecated Block other) {
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    if (!(other instanceof Header)) {
      return 1;
    }

    Header that = (Header) other;

    Object thisResult;
    Object thatResult;
    int compareResult;

    thisResult = getText();
    thatResult = that.getText();
    if (thisResult != thatResult) {
      if (thisResult == null) {
        return -1;
      } else if (thatResult == null) {
        return 1;
      } else if (thisResult instanceof Comparable<?>) {
        compareResult = ((Comparable<Object>) thisResult).compareTo(thatResult);
        if (compareResult != 0) {
          return compareResult;
        }
      } else if (!thisResult.equals(thatResult)) {
        int thisHashCode = thisResult.hashCode();
        int thatHashCode = thatResult.hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        } else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }

    return super.compareTo(other);
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof Header)) {
      return false;
    }

    Header o = (Header) that;

    // Block's fields must match too, and two null texts count as equal.
    return super.equals(that)
        && internalEqualityCheck(getText(), o.getText());
  }

  public String getText() {
    return this.text;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal headers hash alike.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, getText());
  }

  public void setText(String text) {
    this.text = text;
  }

  private static boolean internalEqualityCheck(Object value1, Object value2) {
    return value1 == value2 || (value1 != null && value1.equals(value2));
  }

  private static int internalHashCodeCompute(Object... elements) {
    return Arrays.hashCode(elements);
  }
}
