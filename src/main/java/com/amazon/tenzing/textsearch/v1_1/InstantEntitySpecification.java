/*
 * Value holder for a list of InstantDocumentSpecification whose equality, hash and ordering depend
 * only on that list. The nested Builder collects the list and copies it into a new instance on
 * build, so a built object shares the builder's list reference.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class InstantEntitySpecification implements Comparable<InstantEntitySpecification> {

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }
    /**
     * Mixed into hashCode so the class name is part of every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.InstantEntitySpecification");

    /**
     * Compares this object with another for ordering
     *
     * @param rhs Object to be compared
     * @return a negative integer, zero, or a positive integer depending on the results of the comparison
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated InstantEntitySpecification rhs) {
        // A null argument returns -1, so this object orders before null.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        {
            List<InstantDocumentSpecification> lhsPart = getDocumentSpecs();
            List<InstantDocumentSpecification> rhsPart = rhs.getDocumentSpecs();
            // The same reference, or both null, compares as equal.
            if (lhsPart != rhsPart) {
                if (lhsPart == null) {
                    return -1;
                }
                if (rhsPart == null) {
                    return 1;
                }
                // Uses the list's own compareTo only if the list implementation is Comparable.
                if (lhsPart instanceof Comparable) {
                    int compareResult = ((Comparable) lhsPart).compareTo(rhsPart);
                    if (compareResult != 0) {
                        return compareResult;
                    }
                }
                else {
                    // Otherwise unequal lists are ordered by hash code, so hashes 3 and 7 give -1;
                    // unequal lists with the same hash return 0.
                    if (!lhsPart.equals(rhsPart)) {
                        int lhsHashCode = lhsPart.hashCode();
                        int rhsHashCode = rhsPart.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object rhso) {
        if (!(rhso instanceof InstantEntitySpecification)) {
            return false;
        }
        InstantEntitySpecification rhs = (InstantEntitySpecification)rhso;
        // Only the list is compared, and list equality checks the elements in order.
        return internalEqualityCheck(getDocumentSpecs(), rhs.getDocumentSpecs());
    }

    public List<InstantDocumentSpecification> getDocumentSpecs() {
        return documentSpecs;
    }

    @Override
    public int hashCode() {
        // Combines the class-name hash with the list's hash, so element order affects the result.
        return internalHashCodeCompute(classNameHashCode, getDocumentSpecs());
    }

    /**
     * Stores the given reference as is, so changes the caller makes later to the list show
     * through.
     */
    public void setDocumentSpecs(List<InstantDocumentSpecification> value) {
        this.documentSpecs = value;
    }

    private List<InstantDocumentSpecification> documentSpecs;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * Copies the builder's state into a target; build applies it to a fresh instance.
         */
        protected void populate(InstantEntitySpecification target) {
            target.setDocumentSpecs(documentSpecs);
        }

        /**
         * Each call returns a new object, but all of them share the builder's current list
         * reference.
         */
        public InstantEntitySpecification build() {
            InstantEntitySpecification result = new InstantEntitySpecification();
            populate(result);
            return result;
        }

        /**
         * Returns this so calls can be chained before build.
         */
        public Builder withDocumentSpecs(List<InstantDocumentSpecification> value) {
            this.documentSpecs = value;
            return this;
        }

        protected List<InstantDocumentSpecification> documentSpecs;
    }
}
