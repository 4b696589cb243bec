/*
 * Holds one node of a tree of explanations: an index id, cluster id, query and description string,
 * a match flag, a float value, and an optional list of child nodes in detail. Fields are set
 * through plain setters and read through getters, and equals, hashCode and compareTo all look at
 * the same seven fields, so they agree on which fields matter. Because detail holds further
 * Explanation objects, equality and hashing of a node descend through its whole subtree.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;
import java.util.List;

public class Explanation
        implements Comparable<Explanation> {
    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the name's hash; mixing it into
     * hashCode makes the result differ from a bare hash of the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.tenzing.textsearch.v1_1.Explanation");
    private String clusterId;
    private String description;
    private List<Explanation> detail;
    private String indexId;
    private Boolean match;
    private String query;
    private Float value;

    /**
     * Null-safe equality: two nulls count as equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object one, Object two) {
        return one == two || (one != null && one.equals(two));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * Compares this object to a second {@link com.amazon.tenzing.textsearch.v1_1.Explanation} object.
     * <p>
     * 
     * @param other the object which this instance should be compared to.
     * @return negative integer if <code>this</code> object is less than the other, zero if they are equal, or a
     *         positive integer if <code>this</code> object is greater.
     * @throws ClassCastException if this object cannot be compared to the second.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Explanation other) {
        // A null argument sorts after this object, since -1 is returned instead of throwing.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }

        {
            // Fields are compared in the order indexId, detail, match, value, description,
            // clusterId, query; the first that differs decides, and a null field sorts before a
            // non-null one. Example: indexId "a" against "b" gives a negative result without
            // looking further.
            Object a = getIndexId();
            Object b = other.getIndexId();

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
            Object a = getDetail();
            Object b = other.getDetail();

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
                    // Reached for values that are not Comparable, such as the standard java.util
                    // lists in detail: unequal values are ordered by hash code, and unequal values
                    // whose hash codes match count as tied, so comparison moves on to the next
                    // field.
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
            // Boolean compares false before true, so a node with match false sorts before one with
            // match true when indexId and detail tie.
            Object a = isMatch();
            Object b = other.isMatch();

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
            // Float.compareTo orders -0.0 before 0.0 and NaN after every other value; 1.5 against
            // 2.0 gives a negative result.
            Object a = getValue();
            Object b = other.getValue();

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
            // Strings compare lexicographically by char value, so "Z" sorts before "a".
            Object a = getDescription();
            Object b = other.getDescription();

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
            Object a = getClusterId();
            Object b = other.getClusterId();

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
            Object a = getQuery();
            Object b = other.getQuery();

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

        // Reached when no field decided the order.
        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        // Uses instanceof, so a subclass instance can equal an Explanation with the same field
        // values, and a null argument returns false.
        if (!(rhs instanceof Explanation)) {
            return false;
        }

        Explanation that = (Explanation) rhs;

        // Checks the same fields in the same order as compareTo; the detail check relies on the
        // list's equals, which calls equals on each child Explanation. Float.equals makes two NaN
        // values match while 0.0 and -0.0 do not.
        return internalEqualityCheck(this.getIndexId(), that.getIndexId())
                && internalEqualityCheck(this.getDetail(), that.getDetail())
                && internalEqualityCheck(this.isMatch(), that.isMatch())
                && internalEqualityCheck(this.getValue(), that.getValue())
                && internalEqualityCheck(this.getDescription(), that.getDescription())
                && internalEqualityCheck(this.getClusterId(), that.getClusterId())
                && internalEqualityCheck(this.getQuery(), that.getQuery());
    }

    public String getClusterId() {
        return this.clusterId;
    }

    public String getDescription() {
        return this.description;
    }

    public List<Explanation> getDetail() {
        return this.detail;
    }

    public String getIndexId() {
        return this.indexId;
    }

    public String getQuery() {
        return this.query;
    }

    public Float getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Argument order matters because Arrays.hashCode weights each position by powers of 31;
        // equal objects get equal hashes since the same fields feed both methods.
        return internalHashCodeCompute(classNameHashCode,
            this.getIndexId(),
            this.getDetail(),
            this.isMatch(),
            this.getValue(),
            this.getDescription(),
            this.getClusterId(),
            this.getQuery());
    }

    /**
     * Getter for match under the is prefix; returns null when match was never set.
     */
    public Boolean isMatch() {
        return this.match;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show up in this
     * node and in its equals and hashCode.
     */
    public void setDetail(List<Explanation> detail) {
        this.detail = detail;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    /**
     * Null is kept as is, and equals treats two unset match flags as equal.
     */
    public void setMatch(Boolean match) {
        this.match = match;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * A null value is allowed and sorts before any number in compareTo.
     */
    public void setValue(Float value) {
        this.value = value;
    }
}
