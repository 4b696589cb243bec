/*
 * Track reference that adds an objectId string to the state inherited from TrackId. Equality,
 * hashing and ordering combine the inherited result with that id. Instances are made directly or
 * through Builder, whose build creates an empty LibraryTrack and lets populate fill it: the parent
 * builder's fields first, then objectId.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class LibraryTrack
  extends TrackId
{
  /**
   * 31 plus the String hash of the class name, computed once and mixed into hashCode.
   */
  private static final int classNameHashCode = internalHashCodeCompute(new Object[] { "com.amazon.musicplaylist.model.LibraryTrack" });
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
  public int compareTo(@Deprecated TrackId rhs) { if (rhs == null) return -1;
    if (rhs == this) return 0;
    // Any TrackId that is not a LibraryTrack sorts before this one, while a null argument sorts
    // after it.
    if (!(rhs instanceof LibraryTrack)) return 1;
    LibraryTrack other = (LibraryTrack)rhs;

    String lhsObjectId = getObjectId();
    String rhsObjectId = other.getObjectId();
    if (lhsObjectId != rhsObjectId) {
      // A null objectId sorts first; otherwise String order decides, e.g. "a" before "b", and ties
      // go to TrackId.compareTo.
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
    return super.compareTo(rhs);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof LibraryTrack)) return false;
    LibraryTrack other = (LibraryTrack)obj;

    return (super.equals(obj)) && (internalEqualityCheck(getObjectId(), other.getObjectId()));
  }

  @Override
  public int hashCode()
  {
    // Arrays.hashCode over the base hash, the class-name hash and objectId; a null objectId adds
    // 0.
    return internalHashCodeCompute(new Object[] { Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), getObjectId() });
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder extends TrackId.Builder {
    protected String objectId;

    /**
     * Calls the TrackId builder's populate first so inherited fields are set before objectId; an
     * override in a further subclass needs to keep this chain.
     */
    protected void populate(LibraryTrack obj) { super.populate(obj);
      obj.setObjectId(this.objectId);
    }

    public LibraryTrack build()
    {
      // Each build makes a new instance, so one builder can produce several tracks, and a later
      // withObjectId call does not change tracks already built.
      LibraryTrack obj = new LibraryTrack();
      populate(obj);
      return obj;
    }

    public Builder withObjectId(String in) {
      this.objectId = in;
      return this;
    }
  }
}
