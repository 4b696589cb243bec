/*
 * Marks a BaseGetRequest as a genres request without adding fields. equals, hashCode and compareTo
 * only add a type check or the class-name hash and otherwise defer to the parent, so two
 * GetGenresRequest objects match exactly when their inherited fields do.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

public class GetGenresRequest extends BaseGetRequest
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetGenresRequest");

    private static int internalHashCodeCompute(final Object... components)
    {
        return Arrays.hashCode(components);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final CirrusBaseRequestV2 o2)
    {
        if (o2 == null)
        {
            return -1;
        }
        if (o2 == this)
        {
            return 0;
        }
        // This object sorts after any CirrusBaseRequestV2 that is not a GetGenresRequest.
        if (!(o2 instanceof GetGenresRequest))
        {
            return 1;
        }
        return super.compareTo(o2);
    }

    @Override
    public boolean equals(final Object o2)
    {
        if (!(o2 instanceof GetGenresRequest))
        {
            return false;
        }
        return super.equals(o2);
    }

    @Override
    public int hashCode()
    {
        // Mixing in the class-name hash lets the type contribute to the hash even though it adds
        // no fields.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
