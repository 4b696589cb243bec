/*
 * Catalog kind of Lyric with no fields of its own: compareTo, equals and hashCode add a type check
 * or the class name's hash and otherwise defer to Lyric.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class CatalogLyric extends Lyric {

  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.CatalogLyric");

  private static int internalHashCodeCompute(
      Object...objects) {
    return Arrays.hashCode(objects);
  }

  @Deprecated
  @Override
  public int compareTo(
      @Deprecated Document obj1) {

    // Handle null
    if(null == obj1)
      return -1;
    if(obj1 == this)
      return 0;

    // Documents of other types sort before this one
    if(!(obj1 instanceof CatalogLyric))
      return 1;

    return super.compareTo(obj1);
  }

  @Override
  public boolean equals(
      Object obj) {
    if(!(obj instanceof CatalogLyric))
      return false;

    return (
        super.equals(obj)
    );
  }

  @Override
  public int hashCode() {
    // Folding in the class-name hash makes the result depend on the concrete type as well as on
    // Lyric's state.
    return internalHashCodeCompute(
        super.hashCode(),
        classNameHashCode
    );
  }
}
