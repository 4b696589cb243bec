/*
 * Adds a list of child blocks to Block and extends its value semantics. equals and hashCode
 * combine the inherited blockRef check with the blocks list. compareTo orders by blocks first,
 * then defers to Block for blockRef. Subclasses such as ButtonGrid add their own type check and
 * then call back into these methods.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Abstract BlockContainer class.</p>
 */
public abstract class BlockContainer
    extends Block
{

    /**
     * Hash of this class's name, mixed into hashCode next to the inherited hash.
     */
    private final static int classNameHashCode = internalHashCodeCompute(BlockContainer.class.getName());
    private List<Block> blocks;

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
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        // Any BlockContainer sorts after a Block that is not a container.
        if (!(that instanceof BlockContainer)) {
            return 1;
        }
        BlockContainer that2 = ((BlockContainer) that);
        List<Block> thisBlocks = this.getBlocks();
        List<Block> thatBlocks = that2.getBlocks();
        if (thisBlocks != thatBlocks) {
            if (thisBlocks == null) {
                return -1;
            }
            if (thatBlocks == null) {
                return 1;
            }
            // Standard List implementations do not implement Comparable, so unequal lists usually
            // take the hash-code branch. Lists whose hashes tie compare as 0 here, and the order
            // then comes from blockRef.
            if (thisBlocks instanceof Comparable) {
                int comparison = ((Comparable) thisBlocks).compareTo(thatBlocks);
                if (comparison!= 0) {
                    return comparison;
                }
            } else if (!thisBlocks.equals(thatBlocks)) {
                // Fall back to ordering by hash code
                int thisHashCode = thisBlocks.hashCode();
                int thatHashCode = thatBlocks.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }
        // Ties on blocks, including both lists being null, are broken by Block's blockRef
        // ordering.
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
        if (!(other instanceof BlockContainer)) {
            return false;
        }
        BlockContainer rhs = ((BlockContainer) other);
        // List.equals compares elements in order, so each child's own equals, down through nested
        // containers, decides the result.
        return ((super.equals(other)&&internalEqualityCheck(this.getBlocks(), rhs.getBlocks())));
    }

    /**
     * <p>Getter for the field <code>blocks</code>.</p>
     *
     * @return a {@link java.util.List} object.
     */
    public List<Block> getBlocks() {
        return blocks;
    }

    /**
     * <p>hashCode.</p>
     *
     * @return a int.
     */
    @Override
    public int hashCode() {
        // Arrays.hashCode gives ((31 + superHash) * 31 + nameHash) * 31 + blocksHash, and a null
        // list adds 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getBlocks());
    }

    /**
     * <p>Setter for the field <code>blocks</code>.</p>
     *
     * @param blocks a {@link java.util.List} object.
     */
    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

}
