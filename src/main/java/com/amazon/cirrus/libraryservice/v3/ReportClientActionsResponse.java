/*
 * Represents a response that carries no data. hashCode is the same constant for every instance,
 * equals accepts any ReportClientActionsResponse, and compareTo returns 0 for any non-null
 * argument and -1 for null.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

/**
 * ReportClientActionsResponse - POJO Class
 *
 */
public class ReportClientActionsResponse
  implements Comparable<ReportClientActionsResponse> {

  public ReportClientActionsResponse() {
    super();
  }

  /* Utility methods needed in various member functions */
  private static int internalHashCodeCompute(final Object... obj) {
    return Arrays.hashCode(obj);
  }

  /* Class name hashcode */
  private static final int classNameHashCode = internalHashCodeCompute(ReportClientActionsResponse.class.getName());
  /* Override hashCode() */
  @Override
  public int hashCode() {
    return internalHashCodeCompute(
      classNameHashCode
      );
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated final ReportClientActionsResponse b) {
    if (b == null) {
      return -1;
    }
    return 0;

  }

  /* Override equals(Object) */
  @Override
  public boolean equals(final Object b) {
    // With no fields to compare, the type check alone decides equality, which matches the constant
    // hashCode.
    if (!(b instanceof ReportClientActionsResponse)) {
      return false;
    }
    return true;
  }

}
