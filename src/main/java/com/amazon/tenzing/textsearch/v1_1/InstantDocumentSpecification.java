/*
 * Holds a type string and two string lists, fields and filters, with value semantics over all
 * three. equals and hashCode cover the same three properties. compareTo orders by filters, then
 * type, then fields, returning at the first difference. Instances come either from the no-argument
 * constructor plus setters or from the nested Builder, whose build copies the builder's values
 * into a fresh instance through populate.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class InstantDocumentSpecification
    implements Comparable<InstantDocumentSpecification> {

	/**
	 * Arrays.hashCode of a one-element array, that is 31 plus the class name's String hash, mixed
	 * into hashCode.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.InstantDocumentSpecification");
    private List<String> fields;
    private List<String> filters;
    private String type;

    /**
     * Each call returns a new Builder whose properties all start null.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls match, null against non-null does not, and otherwise the left
     * value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final InstantDocumentSpecification other) {
        // A null argument sorts after this instance, and the same instance compares as 0 at once.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
    
        final List<String> thisFilters = this.getFilters();
        final List<String> otherFilters = other.getFilters();
        // Filters are compared first: the same reference or two nulls skip the step, and otherwise
        // null sorts first. A non-Comparable List such as ArrayList falls back to equals and then
        // hash codes, so unequal lists with matching hash codes tie and type decides.
        if (thisFilters != otherFilters) {
            if (thisFilters == null) {
                return -1;
            } else if (otherFilters == null) {
                return 1;
            } else if (thisFilters instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisFilters).compareTo(otherFilters)) != 0) {
                    return result;
                }
            } else if (!thisFilters.equals(otherFilters)) {
                final int thisHash = thisFilters.hashCode();
                final int otherHash = otherFilters.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        final String thisType = this.getType();
        final String otherType = other.getType();
        // Strings compare lexicographically; for example "album" against "track" gives a negative
        // result.
        if (thisType != otherType) {
            if (thisType == null) {
                return -1;
            } else if (otherType == null) {
                return 1;
            } else if (thisType instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisType).compareTo(otherType)) != 0) {
                    return result;
                }
            } else if (!thisType.equals(otherType)) {
                final int thisHash = thisType.hashCode();
                final int otherHash = otherType.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        final List<String> thisFields = this.getFields();
        final List<String> otherFields = other.getFields();
        // Fields break the last tie by the same list rule as filters; if they also tie, the method
        // returns 0.
        if (thisFields != otherFields) {
            if (thisFields == null) {
                return -1;
            } else if (otherFields == null) {
                return 1;
            } else if (thisFields instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisFields).compareTo(otherFields)) != 0) {
                    return result;
                }
            } else if (!thisFields.equals(otherFields)) {
                final int thisHash = thisFields.hashCode();
                final int otherHash = otherFields.hashCode();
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
        if (!(obj instanceof InstantDocumentSpecification)) {
            return false;
        }

        final InstantDocumentSpecification rhs = (InstantDocumentSpecification)obj;

        // Null properties match only null, and && stops at the first mismatch.
        return (
            internalEqualityCheck(getFilters(), rhs.getFilters()) &&
            internalEqualityCheck(getType(), rhs.getType()) &&
            internalEqualityCheck(getFields(), rhs.getFields())
        );
    }

    public List<String> getFields() {
        return this.fields;
    }

    public List<String> getFilters() {
        return this.filters;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Hash over the class hash, then filters, type and fields, with each null counting as 0.
        return internalHashCodeCompute(classNameHashCode,
            getFilters(),
            getType(),
            getFields()
        );
    }

    /**
     * The list is stored by reference, so changing it afterwards changes this object's equals,
     * hashCode and compareTo results.
     */
    public void setFields(final List<String> fields) {
        this.fields = fields;
    }

    public void setFilters(final List<String> filters) {
        this.filters = filters;
    }

    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Mutable builder; its fields are protected, so subclasses can read and set them directly.
     */
    public static class Builder {

        protected List<String> fields;
        protected List<String> filters;
        protected String type;

        /**
         * Each call makes a new instance, so one builder can produce several, and those instances
         * share the list references the builder holds.
         */
        public InstantDocumentSpecification build() {
            final InstantDocumentSpecification value = new InstantDocumentSpecification();
            populate(value);
            return value;
        }

        /**
         * Copies all three builder values, including filters, so unset values pass through as
         * null.
         */
        protected void populate(final InstantDocumentSpecification value) {
            value.setFilters(filters);
            value.setType(type);
            value.setFields(fields);
        }

        /**
         * Returns this so calls can be chained, for example
         * builder().withType("t").withFields(list).build().
         */
        public Builder withFields(final List<String> value) {
            this.fields = value;
            return this;
        }

        /**
         * A later call replaces the earlier type; the last value set before build is the one
         * copied.
         */
        public Builder withType(final String value) {
            this.type = value;
            return this;

        }

    }
}
