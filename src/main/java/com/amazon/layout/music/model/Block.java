package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * <p>Abstract Block class.</p>
 */
public abstract class Block
    implements Comparable<Block>
{

    /**
     * The class name goes into hashCode, so a subclass with the same blockRef still mixes in a
     * different constant at each level of the hierarchy.
     */
    private final static int classNameHashCode = internalHashCodeCompute(Block.class.getName());
    private String blockRef;

    /**
     * True when both are null or when equals holds. A null lhs never calls equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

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
        // Null sorts before any non-null Block, because this returns -1 when compared with null.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        String thisBlockRef = this.getBlockRef();
        String thatBlockRef = that.getBlockRef();
        // Reference inequality is only a shortcut. Equal but distinct strings still reach
        // compareTo and give 0.
        if (thisBlockRef != thatBlockRef) {
            if (thisBlockRef == null) {
                return -1;
            }
            if (thatBlockRef == null) {
                return 1;
            }
            // String is always Comparable, so the hash-code fallback is not reached for this
            // field.
            if (thisBlockRef instanceof Comparable) {
                int comparison = ((Comparable) thisBlockRef).compareTo(thatBlockRef);
                if (comparison!= 0) {
                    return comparison;
                }
            } else if (!thisBlockRef.equals(thatBlockRef)) {
                // Fall back to ordering by hash code
                int thisHashCode = thisBlockRef.hashCode();
                int thatHashCode = thatBlockRef.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * <p>equals.</p>
     *
     * @param other a {@link java.lang.Object} object.
     * @return a boolean.
     */
    @Override
    public boolean equals(Object other) {
        // Any Block subclass passes this test, so equality at this level rests on blockRef alone.
        // Subclasses narrow it with their own instanceof check.
        if (!(other instanceof Block)) {
            return false;
        }
        Block rhs = ((Block) other);
        return internalEqualityCheck(this.getBlockRef(), rhs.getBlockRef());
    }

    /**
     * <p>Getter for the field <code>blockRef</code>.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getBlockRef() {
        return blockRef;
    }

    /**
     * <p>hashCode.</p>
     *
     * @return a int.
     */
    @Override
    public int hashCode() {
        // Example: blockRef "a" hashes Arrays.hashCode([classNameHashCode, "a"]), so the result
        // depends on both the class constant and the field.
        return internalHashCodeCompute(classNameHashCode, this.getBlockRef());
    }

    /**
     * <p>Setter for the field <code>blockRef</code>.</p>
     *
     * @param blockRef a {@link java.lang.String} object.
     */
    public void setBlockRef(String blockRef) {
        this.blockRef = blockRef;
    }

}
