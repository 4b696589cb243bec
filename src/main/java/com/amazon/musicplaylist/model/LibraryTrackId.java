/*
 * Value wrapping a single objectId string, with equality, hashing and natural ordering all based
 * on that one string. It has no superclass state, so compareTo returns 0 once the ids tie.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class LibraryTrackId
  implements Comparable<LibraryTrackId>
{
  /**
   * 31 plus the String hash of the class name, computed once.
   */
  private static final int classNameHashCode = internalHashCodeCompute(new Object[] { "com.amazon.musicplaylist.model.LibraryTrackId" });
  private String objectId;

  private static boolean internalEqualityCheck(Object obj1, Object obj2) { return (obj1 == obj2) || ((obj1 != null) && (obj1.equals(obj2))); }

  private static int internalHashCodeCompute(Object[] values) { return Arrays.hashCode(values); }

  public String getObjectId() { return this.objectId; }

  public void setObjectId(String in)
  {
    this.objectId = in;
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated LibraryTrackId rhs) { if (rhs == null) return -1;
    if (rhs == this) return 0;
    LibraryTrackId other = rhs;
    String lhsObjectId = getObjectId();
    String rhsObjectId = other.getObjectId();
    if (lhsObjectId != rhsObjectId) {
      // A null objectId sorts before a set one, and a null argument sorts after this id. Two set
      // ids follow String.compareTo, e.g. "abc" against "abd" gives -1.
      if (lhsObjectId == null) return -1;
      if (rhsObjectId == null) return 1;
      int i; if ((lhsObjectId instanceof Comparable)) {
        if (0 != (i = ((Comparable)lhsObjectId).compareTo(rhsObjectId))) { return i;
        }
      }
      else if (!lhsObjectId.equals(rhsObjectId)) {
        int lhsHashCode = lhsObjectId.hashCode();
        int rhsHashCode = rhsObjectId.hashCode();
        if (lhsHashCode < rhsHashCode) return -1;
        if (lhsHashCode > rhsHashCode) return 1;
      } }
    // Ids that tie, including two null ids, compare as 0, which matches equals.
    return 0;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof LibraryTrackId)) return false;
    LibraryTrackId other = (LibraryTrackId)obj;

    return internalEqualityCheck(getObjectId(), other.getObjectId());
  }

  @Override
  public int hashCode()
  {
    // Arrays.hashCode of two values is 961 + 31 × classNameHashCode + the objectId hash, in
    // wrapping int arithmetic, with a null objectId adding 0.
    return internalHashCodeCompute(new Object[] { Integer.valueOf(classNameHashCode), getObjectId() });
  }
}
