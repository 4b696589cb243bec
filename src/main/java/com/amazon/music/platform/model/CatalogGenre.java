package com.amazon.music.platform.model;

import java.util.Arrays;

/**
 * Adds no fields of its own. It exists so that its type takes part in equality, hashing and
 * ordering.
 */
public class CatalogGenre extends Genre {

    /**
     * Compares this object with the specified object for order.
     * 
     * @param o
     *            other object
     * @return an int indicating if this object is less than, equal to, or greater than the given object
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Document o) {
        if (o == null) return -1;
        if (o == this) return 0;

        // A CatalogGenre sorts before any other Document type; beyond that, Genre's ordering
        // decides.
        if (!(o instanceof CatalogGenre)) {
            return 1;
        }

        return super.compareTo(o);
    }

    /**
     * Tests for equality based on the parent's fields.
     *
     * @param o other object
     * @return true if this object is equal to o
     */
    @Override
    public boolean equals(Object o) {
        // This stops a CatalogGenre from equalling a plain Genre from this side. It cannot stop
        // that Genre's equals from returning true the other way.
        if (!(o instanceof CatalogGenre)) {
            return false;
        }

        return super.equals(o);
    }

    /**
     * Hash of the fully-qualified class name, mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute(CatalogGenre.class.getName());

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {

        // Mixing in the class-name hash keeps a CatalogGenre's hash apart from that of a Genre
        // with the same name.
        return internalHashCodeCompute(super.hashCode(), // parent
                                       classNameHashCode);
    }

    private static int internalHashCodeCompute(Object...objs) {
        return Arrays.hashCode(objs);
    }

}
