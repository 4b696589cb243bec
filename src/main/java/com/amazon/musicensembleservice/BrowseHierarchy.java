/*
 * Value type describing a browse hierarchy entry by a list of browse objects, a type and a name,
 * with ordering, equality and hashing over those three properties. Instances are built empty and
 * filled through setters, as BrowseHierarchyDeserializer does, so any property may be null and
 * every method handles null explicitly. compareTo, equals and hashCode visit the properties in the
 * same order: browseObjects, type, name.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class BrowseHierarchy implements Comparable<BrowseHierarchy> {

    /**
     * Equals 31 plus the String hash of the class name, as Arrays.hashCode gives for one element;
     * it is the first input to hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.BrowseHierarchy");

    private List<BrowseObject> browseObjects;

    private String name;

    private String type;

    @Override
    @Deprecated
    public int compareTo(@Deprecated final BrowseHierarchy other) {
        // Non-null instances sort before null. The cast below needs no type check because the
        // parameter is already a BrowseHierarchy.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        final BrowseHierarchy that = (BrowseHierarchy) other;

        Object thisVal;
        Object thatVal;
        int result;

        // compare value of property browseObjects

        thisVal = this.getBrowseObjects();
        thatVal = that.getBrowseObjects();

        // The same reference, including both null, skips to the next property. Otherwise null
        // sorts first, Comparable values compare directly, and other values fall back to equals
        // and then to hash order, so unequal values with the same hash count as a tie.
        if (thisVal != thatVal) {
            if (thisVal == null) {
                return -1;
            } else if (thatVal == null) {
                return 1;
            } else if (thisVal instanceof Comparable) {
                if ((result = ((Comparable<Object>) thisVal).compareTo(thatVal)) != 0) {
                    return result;
                }
            } else if (!thisVal.equals(thatVal)) {
                final int thisHashCode = thisVal.hashCode();
                final int thatHashCode = thatVal.hashCode();

                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare value of property type

        thisVal = this.getType();
        thatVal = that.getType();

        // Strings are Comparable, so type decides lexically. With equal lists, type "A" against
        // "B" gives "A".compareTo("B") = -1, and that is returned without looking at name.
        if (thisVal != thatVal) {
            if (thisVal == null) {
                return -1;
            } else if (thatVal == null) {
                return 1;
            } else if (thisVal instanceof Comparable) {
                if ((result = ((Comparable<Object>) thisVal).compareTo(thatVal)) != 0) {
                    return result;
                }
            } else if (!thisVal.equals(thatVal)) {
                final int thisHashCode = thisVal.hashCode();
                final int thatHashCode = thatVal.hashCode();

                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare value of property name

        thisVal = this.getName();
        thatVal = that.getName();

        if (thisVal != thatVal) {
            if (thisVal == null) {
                return -1;
            } else if (thatVal == null) {
                return 1;
            } else if (thisVal instanceof Comparable) {
                if ((result = ((Comparable<Object>) thisVal).compareTo(thatVal)) != 0) {
                    return result;
                }
            } else if (!thisVal.equals(thatVal)) {
                final int thisHashCode = thisVal.hashCode();
                final int thatHashCode = thatVal.hashCode();

                if (thisHashCode < thatHashCode) {
                    return -1;
                } else if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // Reached only when all three properties tie as described above. This can happen for
        // unequal lists whose hash codes match, so compareTo may return 0 where equals returns
        // false.
        return 0;
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof BrowseHierarchy)) {
            return false;
        }

        final BrowseHierarchy that = (BrowseHierarchy) other;

        // Each property must be equal or null on both sides; the && chain stops at the first
        // mismatch.
        return  internalEqualityCheck(this.getBrowseObjects(), that.getBrowseObjects()) &&
                internalEqualityCheck(this.getType(), that.getType()) &&
                internalEqualityCheck(this.getName(), that.getName());
    }

    public List<BrowseObject> getBrowseObjects() {
        return this.browseObjects;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    public int hashCode() {
        // The order of these inputs changes the result, since Arrays.hashCode multiplies by 31 at
        // each step; the inputs must keep matching the fields that equals compares.
        return internalHashCodeCompute(
            classNameHashCode,
            this.getBrowseObjects(),
            this.getType(),
            this.getName()
        );
    }

    public void setBrowseObjects(final List<BrowseObject> browseObjects) {
        this.browseObjects = browseObjects;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
