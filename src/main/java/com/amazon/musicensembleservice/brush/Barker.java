/*
 * Barker adds a type check on top of AbstractBarker's equality, ordering and hashing, deferring to
 * the parent's rules only when the other object is also a Barker.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

public class Barker
    extends AbstractBarker
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Barker" );

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated Entity other) {
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        // Any Entity that is not a Barker makes this return 1, so Barkers sort after such
        // entities.
        if (!(other instanceof Barker)) {
            return 1;
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Barker)) {
            return false;
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the parent's hash and the class-name hash, in that order.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

}
