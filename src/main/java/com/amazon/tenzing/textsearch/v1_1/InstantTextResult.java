/*
 * Concrete text search result that adds an id and a term to the inherited block reference.
 * Equality and hashing cover all three fields, and the hash folds in the superclass hash plus a
 * class-name constant, so it differs from a base hash over the same reference. compareTo orders
 * text results by term, then id, then block reference through the superclass, with null sorting
 * first at each step.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class InstantTextResult
        extends InstantSearchResult {

    /**
     * A separate constant from the base class's private one, seeded with this class's own
     * qualified name.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.tenzing.textsearch.v1_1.InstantTextResult");
    private String id;
    private String term;

    private static boolean internalEqualityCheck(Object first, Object second) {
        return (first == second) || ((first != null) && first.equals(second));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated InstantSearchResult other) {
        // A null argument sorts after this object. Any result that is not an InstantTextResult
        // also sorts before this one, because 1 is returned.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if ((other instanceof InstantTextResult) == false) {
            return 1;
        }
        InstantTextResult that;
        that = ((InstantTextResult) other);
        String term;
        String otherTerm;
        term = getTerm();
        otherTerm = that.getTerm();
        // The term decides first: "apple" against "banana" returns a negative value from
        // String.compareTo before ids are looked at. Equal terms, or two null terms, fall through
        // to the id.
        if (term != otherTerm) {
            if (term == null) {
                return -1;
            } else if (otherTerm == null) {
                return 1;
            } else if (term instanceof Comparable) {
                int value;
                value = ((Comparable<String>) term).compareTo(otherTerm);
                if (value != 0) {
                    return value;
                }
            } else if (!term.equals(otherTerm)) {
                int value;
                value = term.hashCode();
                int otherValue;
                otherValue = otherTerm.hashCode();
                if (value < otherValue) {
                    return -1;
                } else if (value > otherValue) {
                    return 1;
                }
            }
        }
        String id;
        String otherId;
        id = getId();
        otherId = that.getId();
        // The id breaks ties between equal terms, using the same null-first rule.
        if (id != otherId) {
            if (id == null) {
                return -1;
            } else if (otherId == null) {
                return 1;
            } else if (id instanceof Comparable) {
                int value;
                value = ((Comparable<String>) id).compareTo(otherId);
                if (value != 0) {
                    return value;
                }
            } else if (!id.equals(otherId)) {
                int value;
                value = id.hashCode();
                int otherValue;
                otherValue = otherId.hashCode();
                if (value < otherValue) {
                    return -1;
                } else if (value > otherValue) {
                    return 1;
                }
            }
        }
        // The block reference decides only when term and id both tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof InstantTextResult) == false) {
            return false;
        }
        InstantTextResult that;
        that = ((InstantTextResult) (other));
        // super.equals checks the block reference, so two text results must match on all three
        // fields. Because of the instanceof test, a non-text result with the same reference is
        // never equal to this one.
        return ((super.equals(other))
                && (internalEqualityCheck(getTerm(), that.getTerm()))
                && (internalEqualityCheck(getId(), that.getId())));
    }

    public String getId() {
        return id;
    }

    public String getTerm() {
        return term;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over four values, so changing any field changes the result. An instance
        // used as a set or map key must not be mutated.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTerm(), getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
