/*
 * Narrows SharedPlaylistMetadata to a distinct type without adding fields. Ordering and equality
 * defer to the superclass once the other object is known to be an EntityPlaylistMetadata.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class EntityPlaylistMetadata
  extends SharedPlaylistMetadata
{
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.EntityPlaylistMetadata");

  private static int internalHashCodeCompute(Object... objs)
  {
    return Arrays.hashCode(objs);
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated AbstractPlaylistMetadata otherImpl)
  {
    // A null argument is ordered before this instance
    if (otherImpl == null)
    {
      return -1;
    }
    
    if (otherImpl == this)
    {
      return 0;
    }
    // Instances of other types are ordered before this one
    if (!(otherImpl instanceof EntityPlaylistMetadata))
    {
      return 1;
    }
    
    final EntityPlaylistMetadata other = (EntityPlaylistMetadata) otherImpl;
    int result;

    // Also compare properties inherited from super class !
    result = super.compareTo(other);
    if (result != 0)
    {
      return result;
    }
    return 0;
  }

  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof EntityPlaylistMetadata))
    {
      return false;
    }
    return super.equals(object);
  }

  @Override
  public int hashCode()
  {
    // Mixing in the class-name hash shifts this type's hash away from the superclass's:
    // Arrays.hashCode gives 31*(31 + superHash) + classNameHashCode.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode);
  }

}
