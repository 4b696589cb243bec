/*
 * Error type with no fields of its own: equality, hashing and ordering defer to
 * PlaylistServiceError, plus a type check. Because of that check, an error that is not a
 * LatestTermsOfUseUnacceptedError never equals this one.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class LatestTermsOfUseUnacceptedError extends PlaylistServiceError {
  /**
   * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the String hash of
   * the class name.
   */
  private static final int classNameHashCode = internalHashCodeCompute(new Object[] { "com.amazon.musicplaylist.model.LatestTermsOfUseUnacceptedError" });

  private static int internalHashCodeCompute(Object[] values) { return Arrays.hashCode(values); }

  @Override
  @Deprecated
  public int compareTo(@Deprecated PlaylistServiceError rhs) {
    if (rhs == null) return -1;
    if (rhs == this) return 0;
    // Any other PlaylistServiceError sorts before this one, and a null argument sorts after it.
    if (!(rhs instanceof LatestTermsOfUseUnacceptedError)) return 1;
    return super.compareTo(rhs);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LatestTermsOfUseUnacceptedError)) return false;
    return super.equals(obj);
  }

  @Override
  public int hashCode() {
    return internalHashCodeCompute(new Object[] { Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode) });
  }
}
