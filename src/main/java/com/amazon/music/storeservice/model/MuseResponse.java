/*
 * Response type with no fields whose equals, compareTo and hashCode treat every instance alike.
 * Any two instances are equal, compare as 0 and share one hash derived from the class name.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class MuseResponse implements Comparable<MuseResponse> {
  
  private static int internalHashCodeCompute(Object... objects) {
    return Arrays.hashCode(objects);
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated MuseResponse obj) {
    // Only a null argument is ordered differently, with this object placed before it.
    if (obj == null) {
      return -1;
    }
    return 0;
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof MuseResponse)) {
      return false;
    }
    return true;
  }

  private static final int classNameHashCode = 
      internalHashCodeCompute("com.amazon.music.storeservice.model.MuseResponse");

  @Override
  public int hashCode() {
    return internalHashCodeCompute(classNameHashCode);
  }
}
