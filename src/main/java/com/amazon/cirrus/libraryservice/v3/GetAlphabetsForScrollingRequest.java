package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;

/**
 * Container for the request to get the alphabets list for scrolling
 */
public class GetAlphabetsForScrollingRequest extends CirrusBaseRequestV2 {

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Keeps this type's hash apart from its parent's hash for the same state.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.GetAlphabetsForScrollingRequest");

    /**
     * Used to generate alphabets list for scrolling
     */
    private String entityType;

    /**
     * Used to generate alphabets list for scrolling
     */
    public String getEntityType() {
        return entityType;
    }

    /**
     * Used to generate alphabets list for scrolling
     */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GetAlphabetsForScrollingRequest)) {
            return false;
        }

        GetAlphabetsForScrollingRequest other = (GetAlphabetsForScrollingRequest) obj;
        // entityType must match as well as the parent's fields; null matches only null.
        return super.equals(obj)
            && internalEqualityCheck(getEntityType(), other.getEntityType());
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode() so that equal requests hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getEntityType());
    }


    /* Attempt to do a lexical compare. If the objects don't
       implement Comparable, then use a .equals() comparison and
       apply name.hashCode() for an ordering. */
    @Deprecated
    @SuppressWarnings("unchecked")
    private static int compareLexical( final Object name,
                                       final Object otherName )
    {
        // Precondition: name is non-null; compareTo rejects nulls first.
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
            // Used only for values that are not Comparable; a String entityType always takes the
            // compareTo branch.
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
            return -1;
        }

        if( other == this )
        {
            return 0;
        }

        /* Different subclass */
        if( !( other instanceof GetAlphabetsForScrollingRequest ) )
        {
            // Any other request type sorts before this one.
            return 1;
        }

        GetAlphabetsForScrollingRequest otherGetAlphabetsForScrollingRequest = (GetAlphabetsForScrollingRequest)other;

        Object name = getEntityType();
        Object otherName = otherGetAlphabetsForScrollingRequest.getEntityType();
        // Two nulls, or the same instance, skip to the parent's ordering.
        if( name != otherName)
        {
            if( name == null )
            {
                // A null entityType sorts first.
                return -1;
            }

            if( otherName == null )
            {
                return 1;
            }

            int diff = compareLexical(name, otherName);
            if( diff != 0 )
            {
                return diff;
            }
        }

        // Ties on entityType are broken by the parent's ordering.
        return super.compareTo(other);
    }
}
