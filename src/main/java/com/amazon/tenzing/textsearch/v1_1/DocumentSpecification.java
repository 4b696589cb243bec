package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class DocumentSpecification
        implements Comparable<DocumentSpecification> {
    /**
     * Mixed into hashCode so that instances of other classes with equal field values are unlikely
     * to share a hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.tenzing.textsearch.v1_1.DocumentSpecification");
    private List<String> fields;
    private List<String> filters;
    private String type;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object one, Object two) {
        return one == two || (one != null && one.equals(two));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * Compares this object to a second {@link com.amazon.tenzing.textsearch.v1_1.DocumentSpecification} object.
     * <p>
     * 
     * @param other the object which this instance should be compared to.
     * @return negative integer if <code>this</code> object is less than the other, zero if they are equal, or a
     *         positive integer if <code>this</code> object is greater.
     * @throws ClassCastException if this object cannot be compared to the second.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated DocumentSpecification other) {
        // A null argument sorts after this object, so non-null values come first.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }

        {
            // Fields are compared in the order type, filters, fields; the first difference decides
            // the result.
            Object a = getType();
            Object b = other.getType();

            // Reference-equal values, including two nulls, count as equal and fall through to the
            // next field.
            if (a != b) {
                // A null value sorts before a non-null one.
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else if (a instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    int result = ((Comparable) a).compareTo(b);

                    if (result != 0) {
                        return result;
                    }
                } else if (!a.equals(b)) {
                    int aHashCode = a.hashCode();
                    int bHashCode = b.hashCode();

                    if (aHashCode < bHashCode) {
                        return -1;
                    } else if (aHashCode > bHashCode) {
                        return 1;
                    }
                }
            }
        }

        {
            // The lists for filters and fields are not Comparable and always reach the hash code
            // comparison.
            Object a = getFilters();
            Object b = other.getFilters();

            if (a != b) {
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else if (a instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    int result = ((Comparable) a).compareTo(b);

                    if (result != 0) {
                        return result;
                    }
                } else if (!a.equals(b)) {
                    int aHashCode = a.hashCode();
                    int bHashCode = b.hashCode();

                    if (aHashCode < bHashCode) {
                        return -1;
                    } else if (aHashCode > bHashCode) {
                        return 1;
                    }
                }
            }
        }

        {
            Object a = getFields();
            Object b = other.getFields();

            if (a != b) {
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else if (a instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    int result = ((Comparable) a).compareTo(b);

                    if (result != 0) {
                        return result;
                    }
                } else if (!a.equals(b)) {
                    int aHashCode = a.hashCode();
                    int bHashCode = b.hashCode();

                    if (aHashCode < bHashCode) {
                        return -1;
                    } else if (aHashCode > bHashCode) {
                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof DocumentSpecification)) {
            return false;
        }

        DocumentSpecification that = (DocumentSpecification) rhs;

        // Uses the same three fields as hashCode, so equal objects hash alike.
        return internalEqualityCheck(this.getType(), that.getType())
                && internalEqualityCheck(this.getFilters(), that.getFilters())
                && internalEqualityCheck(this.getFields(), that.getFields());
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
        return internalHashCodeCompute(classNameHashCode,
            this.getType(),
            this.getFilters(),
            this.getFields());
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public void setFilters(List<String> filters) {
        this.filters = filters;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The builder stores the given lists themselves, and build passes those same references to the
     * target.
     */
    public static class Builder {
        protected List<String> fields;
        protected List<String> filters;
        protected String type;

        /**
         * Creates a {@link DocumentSpecification} instance, populating all fields.
         * 
         * @return the newly populated {@link DocumentSpecification} instance
         */
        public DocumentSpecification build() {
            // Each call yields a new instance, but instances from one builder share its list
            // references.
            DocumentSpecification target = new DocumentSpecification();

            populate(target);

            return target;
        }

        /**
         * Populates all relevant fields of {@code target}.
         * 
         * @param target the {@link DocumentSpecification} to be populated
         */
        protected void populate(DocumentSpecification target) {
            target.setType(this.type);
            target.setFilters(this.filters);
            target.setFields(this.fields);
        }

        /**
         * Sets the <code>fields</code> property to be populated in the {@link com.amazon.tenzing.textsearch.v1_1.DocumentSpecification}
         * instance created by this builder.
         * 
         * @param fields the {@link java.util.List} &lt;{@link java.lang.String}&gt; value for <code>fields</code>
         * @return modified builder instance with <code>fields</code> set
         */
        public Builder withFields(List<String> fields) {
            this.fields = fields;
            return this;
        }

        /**
         * Sets the <code>filters</code> property to be populated in the {@link com.amazon.tenzing.textsearch.v1_1.DocumentSpecification}
         * instance created by this builder.
         * 
         * @param filters the {@link java.util.List} &lt;{@link java.lang.String}&gt; value for <code>filters</code>
         * @return modified builder instance with <code>filters</code> set
         */
        public Builder withFilters(List<String> filters) {
            this.filters = filters;
            return this;
        }

        /**
         * Sets the <code>type</code> property to be populated in the {@link com.amazon.tenzing.textsearch.v1_1.DocumentSpecification}
         * instance created by this builder.
         * 
         * @param type the {@link java.lang.String} value for <code>type</code>
         * @return modified builder instance with <code>type</code> set
         */
        public Builder withType(String type) {
            this.type = type;
            return this;
        }
    }
}
