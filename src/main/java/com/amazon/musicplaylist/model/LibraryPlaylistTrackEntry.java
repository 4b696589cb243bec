/*
 * Playlist entry that adds a library track id and its metadata to the state held in
 * AbstractPlaylistTrackEntry. equals, hashCode and compareTo each combine the base-class result
 * with these two fields, so two entries are equal only when the inherited state and both fields
 * match. Ordering checks the track id first, then the metadata, then the base class.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class LibraryPlaylistTrackEntry
  extends AbstractPlaylistTrackEntry
{
  /**
   * Mixed into hashCode: 31 plus the String hash of the class name.
   */
  private static final int classNameHashCode = internalHashCodeCompute(new Object[] { "com.amazon.musicplaylist.model.LibraryPlaylistTrackEntry" });
  private LibraryTrackId trackId;
  private LibraryTrackMetadata metadata;

  /**
   * Two nulls count as equal, and a null first argument matches only null.
   */
  private static boolean internalEqualityCheck(Object obj1, Object obj2) { return (obj1 == obj2) || ((obj1 != null) && (obj1.equals(obj2))); }

  private static int internalHashCodeCompute(Object[] values) { return Arrays.hashCode(values); }

  public LibraryTrackId getTrackId() { return this.trackId; }

  public void setTrackId(LibraryTrackId in)
  {
    this.trackId = in;
  }

  public LibraryTrackMetadata getMetadata() { return this.metadata; }

  public void setMetadata(LibraryTrackMetadata in)
  {
    this.metadata = in;
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated AbstractPlaylistTrackEntry rhs) {
    // A null argument sorts after this entry, and an entry of another AbstractPlaylistTrackEntry
    // type sorts before it.
    if (rhs == null) return -1;
    if (rhs == this) return 0;
    if (!(rhs instanceof LibraryPlaylistTrackEntry)) { return 1;
    }
    LibraryPlaylistTrackEntry other = (LibraryPlaylistTrackEntry)rhs;

    LibraryTrackId lhsTrackId = getTrackId();
    LibraryTrackId rhsTrackId = other.getTrackId();
    if (lhsTrackId != rhsTrackId) {
      // A null track id sorts before a set one; LibraryTrackId is Comparable, so its compareTo
      // decides unless the ids tie.
      if (lhsTrackId == null) return -1;
      if (rhsTrackId == null) return 1;
      int i; if ((lhsTrackId instanceof Comparable)) {
        if (0 != (i = ((Comparable)lhsTrackId).compareTo(rhsTrackId))) { return i;
        }
      }
      else if (!lhsTrackId.equals(rhsTrackId)) {
        int lhsHashCode = lhsTrackId.hashCode();
        int rhsHashCode = rhsTrackId.hashCode();
        if (lhsHashCode < rhsHashCode) return -1;
        if (lhsHashCode > rhsHashCode) return 1;
      }
    }
    LibraryTrackMetadata lhsMetadata = getMetadata();
    LibraryTrackMetadata rhsMetadata = other.getMetadata();
    if (lhsMetadata != rhsMetadata) {
      if (lhsMetadata == null) return -1;
      if (rhsMetadata == null) return 1;
      // If the metadata type is not Comparable, unequal values are ordered by hashCode, and equal
      // hash codes fall through to the base-class comparison.
      int i; if ((lhsMetadata instanceof Comparable)) {
        if (0 != (i = ((Comparable)lhsMetadata).compareTo(rhsMetadata))) { return i;
        }
      }
      else if (!lhsMetadata.equals(rhsMetadata)) {
        int lhsHashCode = lhsMetadata.hashCode();
        int rhsHashCode = rhsMetadata.hashCode();
        if (lhsHashCode < rhsHashCode) return -1;
        if (lhsHashCode > rhsHashCode) return 1;
      } }
    // Reached only when both fields tie, which leaves the order to the inherited entry state.
    return super.compareTo(rhs);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof LibraryPlaylistTrackEntry)) return false;
    LibraryPlaylistTrackEntry other = (LibraryPlaylistTrackEntry)obj;

    return (super.equals(obj)) && (internalEqualityCheck(getTrackId(), other.getTrackId())) && (internalEqualityCheck(getMetadata(), other.getMetadata()));
  }

  @Override
  public int hashCode()
  {
    // Arrays.hashCode over the base hash, the class-name hash and both fields; a null field adds 0
    // at its position.
    return internalHashCodeCompute(new Object[] { Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), getTrackId(), getMetadata() });
  }
}
