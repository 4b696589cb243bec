package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Error indicating that an entryId was not found.
 */
public class EntryIdNotFoundError extends PlaylistServiceError
{
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.EntryIdNotFoundError");

  private static int internalHashCodeCompute(Object... objs)
  {
    return Arrays.hashCode(objs);
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated PlaylistServiceError otherImpl)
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
    if (!(otherImpl instanceof EntryIdNotFoundError))
    {
      // Any other PlaylistServiceError subtype sorts before this one, regardless of its field
      // values.
      return 1;
    }
    
    final EntryIdNotFoundError other = (EntryIdNotFoundError) otherImpl;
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
    if (!(object instanceof EntryIdNotFoundError))
    {
      return false;
    }
    // The instanceof check excludes other error subtypes before the inherited fields are compared.
    return super.equals(object);
  }

  @Override
  public int hashCode()
  {
    // The class name's hash separates this error from sibling subtypes that have identical
    // inherited fields.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode);
  }

}
