/*
 * A BlockContainer with no fields of its own; it overrides ordering, equality and hashing only to
 * separate a Carousel from other blocks before deferring to the parent.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class Carousel
    extends BlockContainer
{

    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.Carousel");

    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated Block other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof Carousel)) {
            return 1;
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Carousel)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // With a parent hash of 0 and name hash c, Arrays.hashCode gives 31*(31+0)+c = 961+c.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

}
