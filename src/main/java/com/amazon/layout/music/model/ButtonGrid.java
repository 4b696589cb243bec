package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * <p>ButtonGrid class.</p>
 */
public class ButtonGrid
    extends BlockContainer
{

    /**
     * This class's own name is mixed into the hash, so a ButtonGrid hashes differently from
     * another container with the same fields.
     */
    private final static int classNameHashCode = internalHashCodeCompute(ButtonGrid.class.getName());

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * <p>compareTo.</p>
     *
     * @param that a {@link com.amazon.layout.music.model.Block} object.
     * @return a int.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Block that) {
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        // A ButtonGrid sorts after any Block that is not a ButtonGrid. Between two ButtonGrids,
        // the container ordering by blocks and then blockRef applies.
        if (!(that instanceof ButtonGrid)) {
            return 1;
        }
        return super.compareTo(that);
    }

    /**
     * <p>equals.</p>
     *
     * @param other a {@link java.lang.Object} object.
     * @return a boolean.
     */
    @Override
    public boolean equals(Object other) {
        // The type check makes equality only ever hold between ButtonGrid instances. The fields
        // are then compared by BlockContainer.
        if (!(other instanceof ButtonGrid)) {
            return false;
        }
        return super.equals(other);
    }

    /**
     * <p>hashCode.</p>
     *
     * @return a int.
     */
    @Override
    public int hashCode() {
        // Adds the class constant on top of the container hash, which keeps hashCode consistent
        // with the narrower equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

}
