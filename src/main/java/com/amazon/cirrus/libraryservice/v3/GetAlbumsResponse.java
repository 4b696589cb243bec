/*
 * Response to a get-albums request whose data fields live in BaseGetResponse. This class adds only
 * type-aware equality, hashing and ordering on top of the superclass versions.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

/**
 * Container for the response to get albums request
 */
public class GetAlbumsResponse extends BaseGetResponse {

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetAlbumsResponse");

    @Override
    public boolean equals(Object obj) {
        // Rejects null and other types; super.equals decides on the shared fields.
        if (!(obj instanceof GetAlbumsResponse)) {
            return false;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mixes the class-name hash into the superclass hash, so same-data responses of different
        // subclasses are unlikely to hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    @Override
    @Deprecated
    public int compareTo( final BaseGetResponse other )
    {
        /* Quick return, natural ordering */
        if( other == null )
        {
            return -1;
        }

        if( other == this )
        {
            return 0;
        }

        /* Different subclass */
        if( !( other instanceof GetAlbumsResponse ) )
        {
            // A GetAlbumsResponse sorts after a response of any other subclass; two
            // GetAlbumsResponses are ordered by the superclass.
            return 1;
        }

        return super.compareTo(other);
    }
}
