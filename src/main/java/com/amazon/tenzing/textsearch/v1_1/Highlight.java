/*
 * Holds one highlight as a field string plus a list of fragment strings, with value semantics
 * built from those two properties. equals and hashCode both cover the fragments and the field.
 * Instances can therefore serve as hash keys, as long as neither property, nor the list's
 * contents, changes while stored. compareTo orders by fragments first and by the field second,
 * using each value's own compareTo when it is Comparable and falling back to hash codes otherwise.
 * HighlightDeserializer fills instances through the setters.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class Highlight
    implements Comparable<Highlight> {

	/**
	 * Arrays.hashCode of a one-element array, which is 31 plus the class name's String hash;
	 * hashCode mixes it in so the result depends on this class as well as on the property values.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.Highlight");
    private String field;
    private List<String> fragments;

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise the
     * left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final Highlight other) {
        // A null argument sorts after this instance, and comparing an instance with itself returns
        // 0 at once.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
    
        final List<String> thisFragments = this.getFragments();
        final List<String> otherFragments = other.getFragments();
        // The reference check skips this step when both sides hold the same list or both are null;
        // otherwise a null list sorts first. A List that is not Comparable, such as ArrayList,
        // takes the hash branch, so unequal lists with equal hash codes tie here and the field
        // decides.
        if (thisFragments != otherFragments) {
            if (thisFragments == null) {
                return -1;
            } else if (otherFragments == null) {
                return 1;
            } else if (thisFragments instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisFragments).compareTo(otherFragments)) != 0) {
                    return result;
                }
            } else if (!thisFragments.equals(otherFragments)) {
                final int thisHash = thisFragments.hashCode();
                final int otherHash = otherFragments.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        final String thisField = this.getField();
        final String otherField = other.getField();
        // String is Comparable, so two non-null fields are ordered lexicographically; for example
        // "body" against "title" returns a negative value.
        if (thisField != otherField) {
            if (thisField == null) {
                return -1;
            } else if (otherField == null) {
                return 1;
            } else if (thisField instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisField).compareTo(otherField)) != 0) {
                    return result;
                }
            } else if (!thisField.equals(otherField)) {
                final int thisHash = thisField.hashCode();
                final int otherHash = otherField.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(obj instanceof Highlight)) {
            return false;
        }

        final Highlight rhs = (Highlight)obj;

        return (
            internalEqualityCheck(getFragments(), rhs.getFragments()) &&
            internalEqualityCheck(getField(), rhs.getField())
        );
    }

    public String getField() {
        return this.field;
    }

    public java.util.List<String> getFragments() {
        return this.fragments;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the values as 31 times the running hash plus each element's hash,
        // with null counting as 0, so equal objects under equals produce equal hashes.
        return internalHashCodeCompute(classNameHashCode,
            getFragments(),
            getField()
        );
    }

    public void setField(final String field) {
        this.field = field;
    }

    public void setFragments(final java.util.List<String> fragments) {
        this.fragments = fragments;
    }
}
