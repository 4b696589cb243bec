package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

/**
 * Base of all brush entity types, holding blockRef and rankedIndex. Ordering and equality compare
 * blockRef first, then rankedIndex.
 */
public abstract class Entity implements Comparable<Entity> {

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.musicensembleservice.brush.Entity"
    );

    /**
     * A null argument sorts after this object; a null field sorts before a non-null one. Entities
     * equal in both fields compare as 0.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated Entity other) {
        // Handle null
        if (other == null) {
            return -1;
        }
        
        // Handle same instance
        if (other == this) {
            return 0;
        }

        int compare;

        // blockRef
        String blockRef0 = getBlockRef();
        String blockRef1 = other.getBlockRef();

        // Reference check is a shortcut only; distinct but equal strings still reach compareTo and
        // give 0.
        if (blockRef0 != blockRef1) {
            if (blockRef0 == null) {
                return -1;
            }
            else if (blockRef1 == null) {
                return 1;
            }
            else if (blockRef0 instanceof Comparable) {
                int result = ((Comparable<String>)blockRef0).compareTo(blockRef1);
                if (result != 0) {
                    return result;
                }
            }
            else if (!blockRef0.equals(blockRef1)) {
                compare = blockRef0.hashCode();
                int otherCompare = blockRef1.hashCode();
                if (compare < otherCompare) {
                    return -1;
                }
                else if (compare > otherCompare) {
                    return 1;
                }
            }
        }

        // rankedIndex
        Integer rankedIndex0 = getRankedIndex();
        Integer rankedIndex1 = other.getRankedIndex();

        // Integer identity differs for equal values outside the boxed cache, so equal values still
        // go through compareTo.
        if (rankedIndex0 != rankedIndex1) {
            if (rankedIndex0 == null) {
                return -1;
            }
            else if (rankedIndex1 == null) {
                return 1;
            }
            else if (rankedIndex0 instanceof Comparable) {
                int result = ((Comparable<Integer>)rankedIndex0).compareTo(rankedIndex1);
                if (result != 0) {
                    return result;
                }
            }
            else if (!rankedIndex0.equals(rankedIndex1)) {
                compare = rankedIndex0.hashCode();
                int otherCompare = rankedIndex1.hashCode();
                if (compare < otherCompare) {
                    return -1;
                }
                else if (compare > otherCompare) {
                    return 1;
                }
            }
        }

        // Checks have passed return equivalent
        return 0;
    }

    /**
     * Any Entity subtype with the same blockRef and rankedIndex is equal here; subclasses narrow
     * this by overriding.
     */
    @Override
    public boolean equals(Object other) {
        // We first check if the type objects are NOT equivalent
        
        // Check if 'other' is an instance of 'this' class
        if (!(other instanceof Entity)) {
            // If 'other' is not an instance of this type, return false;
            return false;
        }
        
        // Initially assume that the  objects are equal
        boolean equals = true;
        Entity otherBeanCasted = (Entity)other;

        // Check for equality and return result
        equals = ((internalEqualityCheck(getBlockRef(), otherBeanCasted.getBlockRef())))
             && ((internalEqualityCheck(getRankedIndex(), otherBeanCasted.getRankedIndex())));

        return equals;
    }

    private String blockRef;

    private Integer rankedIndex;

    /**
     * @return A block reference for this entity
     */
    public String getBlockRef() {
        return this.blockRef;
    }

    /**
     * @return The ranked index of this entity
     */
    public Integer getRankedIndex() {
        return this.rankedIndex;
    }

    @Override
    public int hashCode() {
        // Mixing in the class-name hash makes an Entity hash differ from a plain hash of just its
        // two fields.
        return internalHashCodeCompute(Entity.classNameHashCode, getBlockRef(), getRankedIndex());
    }

    /**
     * @param p_value A new value for blockRef
     */
    public void setBlockRef(String p_value) {
        this.blockRef = p_value;
    }

    /**
     * @param p_value A new value for rankedIndex
     */
    public void setRankedIndex(Integer p_value) {
        this.rankedIndex = p_value;
    }
}
