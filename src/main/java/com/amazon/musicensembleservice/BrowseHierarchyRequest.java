/*
 * Request value that adds a language, a list of hierarchy types and a stub flag to the identity
 * fields inherited from RequestIdentity, with ordering, equality and hashing that cover both
 * levels. compareTo checks this class's properties in the order lang, type, stub and only then
 * defers to the superclass. equals and hashCode fold in super.equals and super.hashCode first.
 * BrowseHierarchyRequestSerializer reads these getters along with the inherited ones to write the
 * request as JSON.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class BrowseHierarchyRequest extends RequestIdentity {

    /**
     * 31 plus the String hash of the class name, keeping this class's hash apart from other
     * classes with the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.BrowseHierarchyRequest");

    private String lang;

    private List<String> type;

    /**
     * A boxed Boolean, so it has three states: true, false or unset null.
     */
    private Boolean stub;

    @Override
    @Deprecated
    public int compareTo(@Deprecated final RequestIdentity other) {
        // A null argument sorts after this. A RequestIdentity that is not a BrowseHierarchyRequest
        // makes this return 1, placing this after that other type.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        if (!(other instanceof BrowseHierarchyRequest)) {
            return 1;
        }

        final BrowseHierarchyRequest that = (BrowseHierarchyRequest) other;

        Object thisVal;
        Object thatVal;
        int result;

        // compare value of property lang

        thisVal = this.getLang();
        thatVal = that.getLang();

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

        // A List is compared through Comparable only if the implementation is Comparable.
        // ArrayList is not, so two unequal lists are ordered by hash code, and a hash tie lets
        // stub decide.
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

        // compare value of property stub

        thisVal = this.isStub();
        thatVal = that.isStub();

        // The != test compares Boolean references, so equal values held in distinct Boolean
        // objects reach compareTo, which returns 0. Boolean orders false before true, so a request
        // with stub false sorts before one with stub true, and an unset stub sorts before both.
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

        // Inherited fields only break ties left by lang, type and stub.
        result = super.compareTo(that);
        if (result != 0) {
            return result;
        }

        return 0;
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof BrowseHierarchyRequest)) {
            return false;
        }

        final BrowseHierarchyRequest that = (BrowseHierarchyRequest) other;

        // Requires superclass equality first; each own property must then be equal or null on both
        // sides.
        return super.equals(other) &&
               internalEqualityCheck(this.getLang(), that.getLang()) &&
               internalEqualityCheck(this.getType(), that.getType()) &&
               internalEqualityCheck(this.isStub(), that.isStub());
    }

    public String getLang() {
        return this.lang;
    }

    public List<String> getType() {
        return this.type;
    }

    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    public int hashCode() {
        // super.hashCode comes first to match equals, which also starts with the superclass;
        // changing the input order changes every hash.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getLang(),
            this.getType(),
            this.isStub()
        );
    }

    public Boolean isStub() {
        return this.stub;
    }
}
