/*
 * Abstract base for the query variants, with no fields of its own, so its equality, hashing and
 * ordering treat every instance alike.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

/**
 * Service: Offer Service
 */
public abstract class Query implements Comparable<Query> {

    private static final int classNameHashCode =
            internalHashCodeCompute(Query.class.getName());

    private static int internalHashCodeCompute(
            final Object ... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final Query other) {
        // No members to compare: every non-null Query is equal in order
        return (other == null) ? -1 : 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // Any Query counts as equal here, whatever its runtime subclass, because there are no
        // fields to compare.
        if (!(obj instanceof Query)) {
            return false;
        }


        return true;
    }

    @Override
    public int hashCode() {
        // Wraps the class-name hash, so the result is one constant for every instance, which
        // matches equals.
        return internalHashCodeCompute(classNameHashCode);
    }
}
