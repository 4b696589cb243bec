/*
 * Marks a BaseGetResponse as an artists response without adding fields. equals and hashCode add a
 * type check or the class-name hash, and compareTo adds type ordering before deferring to the
 * parent, so two GetArtistsResponse objects match when their inherited fields do.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

public class GetArtistsResponse extends BaseGetResponse
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetArtistsResponse");

    private static int internalHashCodeCompute(final Object... components)
    {
        return Arrays.hashCode(components);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final BaseGetResponse o2)
    {
        if (o2 == null)
        {
            return -1;
        }
        if (o2 == this)
        {
            return 0;
        }
        // This object sorts after any BaseGetResponse that is not a GetArtistsResponse.
        if (!(o2 instanceof GetArtistsResponse))
        {
            return 1;
        }
        return super.compareTo(o2);
    }

    @Override
    public boolean equals(final Object o2)
    {
        if (!(o2 instanceof GetArtistsResponse))
        {
            return false;
        }
        return super.equals(o2);
    }

    @Override
    public int hashCode()
    {
        // The class-name hash is mixed in with the parent hash, as the type has no fields of its
        // own.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
