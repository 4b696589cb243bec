/*
 * An abstract base with no fields. Every non-null Hint compares as 0, equals any other Hint and
 * has the same hash, which keeps all three consistent.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public abstract class Hint implements Comparable<Hint> {
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.Hint");

  @Deprecated
  @Override
  public int compareTo(@Deprecated Hint other) {
    if (other == null) {
      return -1;
    }

    return 0;
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof Hint)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return internalHashCodeCompute(classNameHashCode);
  }

  private static int internalHashCodeCompute(Object... elements) {
    return Arrays.hashCode(elements);
  }
}
