/*
 * Mutable value object holding a list of field names and a nullable enabled flag, with a fluent
 * Builder for construction. equals and hashCode compare both properties with null-safe checks, and
 * hashCode mixes in a class-name constant. The Builder only stores values until build, which
 * creates a fresh instance and copies them across through the setters. The list reference is
 * assigned directly, so the builder and every instance it builds hold the same list.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class InstantTextSpecification
        implements Comparable<InstantTextSpecification> {

    /**
     * Fixed salt from Arrays.hashCode over the class's qualified name.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.tenzing.textsearch.v1_1.InstantTextSpecification");
    private List<String> fields;
    private Boolean enabled;

    public static InstantTextSpecification.Builder builder() {
        return new InstantTextSpecification.Builder();
    }

    private static boolean internalEqualityCheck(Object first, Object second) {
        return (first == second) || ((first != null) && first.equals(second));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated com.amazon.tenzing.textsearch.v1_1.InstantTextSpecification other) {
        // A null argument sorts after this object.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        List<String> fields;
        List<String> otherFields;
        fields = getFields();
        otherFields = other.getFields();
        // The field lists compare first, with a null list sorting before a non-null one. The
        // Comparable branch applies only to list types that implement Comparable. Otherwise
        // unequal lists are ordered by hashCode, so hashes 31 and 62 give -1.
        if (fields != otherFields) {
            if (fields == null) {
                return -1;
            } else if (otherFields == null) {
                return 1;
            } else if (fields instanceof Comparable) {
                int value;
                value = ((Comparable<List<String>>) fields).compareTo(otherFields);
                if (value != 0) {
                    return value;
                }
            } else if (!fields.equals(otherFields)) {
                int value;
                value = fields.hashCode();
                int otherValue;
                otherValue = otherFields.hashCode();
                if (value < otherValue) {
                    return -1;
                } else if (value > otherValue) {
                    return 1;
                }
            }
        }
        Boolean enabled;
        Boolean otherEnabled;
        enabled = isEnabled();
        otherEnabled = other.isEnabled();
        // The flag decides when the lists tie. A null flag sorts first, and Boolean.compareTo puts
        // false before true, so a disabled specification sorts before an enabled one.
        if (enabled != otherEnabled) {
            if (enabled == null) {
                return -1;
            } else if (otherEnabled == null) {
                return 1;
            } else if (enabled instanceof Comparable) {
                int value;
                value = ((Comparable<Boolean>) enabled).compareTo(otherEnabled);
                if (value != 0) {
                    return value;
                }
            } else if (!enabled.equals(otherEnabled)) {
                int value;
                value = enabled.hashCode();
                int otherValue;
                otherValue = otherEnabled.hashCode();
                if (value < otherValue) {
                    return -1;
                } else if (value > otherValue) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof InstantTextSpecification) == false) {
            return false;
        }
        InstantTextSpecification that;
        that = ((InstantTextSpecification) (other));
        // Lists compare with List.equals, so element order matters: ["a","b"] differs from
        // ["b","a"].
        return ((internalEqualityCheck(getFields(), that.getFields()))
                && (internalEqualityCheck(isEnabled(), that.isEnabled())));
    }

    /**
     * @return
     *         The current value of this property, or <code>null</code> if the property has not been set.
     */
    public List<String> getFields() {
        return fields;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getFields(), isEnabled());
    }

    /**
     * @return
     *         The current value of this property, or <code>null</code> if the property has not been set.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled
     *            The new value for this property.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param fields
     *            The new value for this property.
     */
    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    /**
     * Each with method stores its argument and returns the same builder so calls can chain. build
     * can be called repeatedly, and each call creates a new instance holding the same stored list
     * reference.
     */
    public static class Builder {

        protected Boolean enabled;
        protected List<String> fields;

        public InstantTextSpecification build() {
            InstantTextSpecification value;
            value = new InstantTextSpecification();
            populate(value);
            return value;
        }

        /**
         * Copies the builder's state through the public setters. It is protected, so a subclass
         * builder can override it.
         */
        protected void populate(InstantTextSpecification instance) {
            instance.setFields(fields);
            instance.setEnabled(enabled);
        }

        public InstantTextSpecification.Builder withEnabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public InstantTextSpecification.Builder withFields(List<String> fields) {
            this.fields = fields;
            return this;
        }
    }
}
