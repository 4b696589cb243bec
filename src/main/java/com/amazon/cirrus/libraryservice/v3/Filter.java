/*
 * Holds one filter condition as three strings (an attribute name, a comparison type and an
 * attribute value) and gives it value semantics. equals and hashCode both use all three fields and
 * accept nulls, so equal filters hash alike. compareTo orders filters field by field in that same
 * order and hands each pair of non-null values to compareLexical.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

public class Filter implements Comparable<Filter> {

    /**
     * True when both arguments are the same object or both are null; otherwise lhs.equals(rhs)
     * decides, so a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Hash of the class name string, mixed into every hashCode so a Filter does not hash the same
     * as a bare array of its three values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.libraryservice.v3.Filter");

    private String attributeName;

    private String comparisonType;

    private String attributeValue;

    /**
     * 
     * @return comparisonType 
     */
    public String getComparisonType() {
        return comparisonType;
    }

    /**
     * 
     * @return attributeValue 
     */
    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * 
     * @return attributeName 
     */
    public String getAttributeName() {
        return attributeName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Filter)) {
            return false;
        }

        Filter other = (Filter) obj;
        // A mismatch in attributeName ends the check before the other two fields are read.
        return internalEqualityCheck(getAttributeName(), other.getAttributeName())
            && internalEqualityCheck(getComparisonType(), other.getComparisonType())
            && internalEqualityCheck(getAttributeValue(), other.getAttributeValue());
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts from 1 and folds the four values left to right as 31*h plus each
        // element's hash, with a null field counting as 0.
        return internalHashCodeCompute(classNameHashCode, getAttributeName(), getComparisonType(), getAttributeValue());
    }


    /* Attempt to do a lexical compare. If the objects don't
       implement Comparable, then use a .equals() comparison and
       apply name.hashCode() for an ordering. */
    @Deprecated
    @SuppressWarnings("unchecked")
    private static int compareLexical( final Object name,
                                       final Object otherName )
    {
        // Only reached with two non-null values, because compareTo handles nulls and identical
        // references first. For Strings, equal text returns 0 here and String.compareTo gives the
        // order otherwise: "artist" against "album" first differ at 'r' (114) and 'l' (108),
        // giving 6.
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

            // Values that are not Comparable are ordered by hash code, so two unequal values with
            // equal hashes compare as 0.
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
    public int compareTo( final Filter other )
    {
        /* Quick return, natural ordering */
        if( other == null )
        {
            // A non-null filter sorts before a null one.
            return -1;
        }

        if( other == this )
        {
            return 0;
        }

        // Three identical blocks follow, one per field. Identical references, including both null,
        // move on to the next field, and a null field sorts before a non-null one.
        Object name = getAttributeName();
        Object otherName = other.getAttributeName();
        if( name != otherName)
        {
            if( name == null )
            {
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

        name = getComparisonType();
        otherName = other.getComparisonType();
        if( name != otherName)
        {
            if( name == null )
            {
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

        name = getAttributeValue();
        otherName = other.getAttributeValue();
        if( name != otherName)
        {
            if( name == null )
            {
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

        return 0;
    }
}
