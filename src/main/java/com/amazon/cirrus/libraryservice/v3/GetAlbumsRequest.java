/*
 * Request for albums that adds a MusicRequestIdentityContext to the fields inherited from
 * BaseGetRequest. equals and hashCode combine the superclass result with this one field. compareTo
 * orders by the context first and passes ties to the superclass comparison.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext;

import java.util.Arrays;

/**
 * Request to get albums
 */
public class GetAlbumsRequest extends BaseGetRequest {

    /**
     * True for the same reference or both null; otherwise lhs.equals(rhs) decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Class-name hash, mixed into hashCode so this type's hash differs from the superclass's hash
     * alone.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetAlbumsRequest");

    private MusicRequestIdentityContext musicRequestIdentityContext;

    /**
     * 
     * @return musicRequestIdentityContext 
     */
    public MusicRequestIdentityContext getMusicRequestIdentityContext() {
        return musicRequestIdentityContext;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof rejects null and other types before the cast; super.equals then decides for
        // the inherited fields.
        if (!(obj instanceof GetAlbumsRequest)) {
            return false;
        }

        GetAlbumsRequest other = (GetAlbumsRequest) obj;
        return super.equals(obj)
            && internalEqualityCheck(getMusicRequestIdentityContext(), other.getMusicRequestIdentityContext());
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the superclass hash, the class-name hash and the context's hash,
        // in that order; a null context counts as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getMusicRequestIdentityContext());
    }


    /* Attempt to do a lexical compare. If the objects don't
       implement Comparable, then use a .equals() comparison and
       apply name.hashCode() for an ordering. */
    @Deprecated
    @SuppressWarnings("unchecked")
    private static int compareLexical( final Object name,
                                       final Object otherName )
    {
        // Called only with two non-null contexts. Equal contexts give 0, and a Comparable context
        // decides with its own compareTo. Otherwise the order follows hash codes, and equal hashes
        // count as 0.
        if( name.equals( otherName ) )
        {
            return 0;
        }

        if( name instanceof Comparable )
        {
            return ((Comparable)name).compareTo(otherName);
        }
        else
        {
            /* No Comparable, punt, at least enough to get an ordering. */
            int hash = name.hashCode();
            int otherHash = otherName.hashCode();

            if( hash < otherHash )
            {
                return -1;
            }
            else if( hash > otherHash )
            {
                return 1;
            }
            else
            {
                assert hash == otherHash;
                return 0;
            }
        }
    }
    @Override
    @Deprecated
    public int compareTo( final CirrusBaseRequestV2 other )
    {
        /* Quick return, natural ordering */
        if( other == null )
        {
            // A non-null request sorts before a null one.
            return -1;
        }

        if( other == this )
        {
            return 0;
        }

        /* Different subclass */
        if( !( other instanceof GetAlbumsRequest ) )
        {
            // A GetAlbumsRequest sorts after any request of another type.
            return 1;
        }

        GetAlbumsRequest otherGetAlbumsRequest = (GetAlbumsRequest)other;

        MusicRequestIdentityContext nested = getMusicRequestIdentityContext();
        MusicRequestIdentityContext otherNested = otherGetAlbumsRequest.getMusicRequestIdentityContext();
        // The same reference, including both null, falls through to the superclass; otherwise a
        // null context sorts first.
        if( nested != otherNested)
        {
            if( nested == null )
            {
                return -1;
            }

            if( otherNested == null )
            {
                return 1;
            }

            int diff = compareLexical(nested, otherNested);
            if( diff != 0 )
            {
                return diff;
            }
        }

        // The contexts are tied, so the inherited comparison decides.
        return super.compareTo(other);
    }
}
