package com.amazon.music.platform.model;

import java.util.Arrays;

/**
 * A relationship between two Documents.
 */
public class EntityRelation
    implements java.lang.Comparable<EntityRelation>
{

    /**
     * The role of this relationship in the child Document.
     *
     */
    private String role;
    /**
     * The sequence number of the child Document within the parent Document.
     *
     */
    private Long sequenceNumber;

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.EntityRelation");

    public EntityRelation() { }

    /**
     * Compares the current object with the specified object for order.
     *
     */
    @Deprecated
    public int compareTo(@Deprecated EntityRelation o) {
        // Null sorts after any relation; the same reference ranks equal without comparing fields.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        }

        // Orders by role first, then by sequenceNumber; a null field sorts before a non-null one.
        String lhsRole = this.getRole();
        String rhsRole = o.getRole();
        // Reference inequality is only a shortcut: equal but distinct values still reach compareTo
        // and return 0 there.
        if (lhsRole!= rhsRole) {
            if (lhsRole == null) {
                return -1;
            } else if (rhsRole == null) {
                return 1;
            } else {
                // String is always Comparable, so the hash-code fallback below is used only if the
                // field type changes.
                if (lhsRole instanceof Comparable) {
                    // the lhs is a comparable object
                    int compareRes = ((Comparable)lhsRole).compareTo(rhsRole);
                    if (compareRes!= 0) {
                        return compareRes;
                    }
                } else if (!lhsRole.equals(rhsRole)) {
                    int lhsHashCode = lhsRole.hashCode();
                    int rhsHashCode = rhsRole.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        Long lhsSequenceNumber = this.getSequenceNumber();
        Long rhsSequenceNumber = o.getSequenceNumber();
        // Long caches only small values, so equal Longs are often distinct objects; compareTo
        // below still settles them as equal.
        if (lhsSequenceNumber!= rhsSequenceNumber) {
            if (lhsSequenceNumber == null) {
                return -1;
            } else if (rhsSequenceNumber == null) {
                return 1;
            } else {
                if (lhsSequenceNumber instanceof Comparable) {
                    // the lhs is a comparable object
                    int compareRes = ((Comparable)lhsSequenceNumber).compareTo(rhsSequenceNumber);
                    if (compareRes!= 0) {
                        return compareRes;
                    }
                } else if (!lhsSequenceNumber.equals(rhsSequenceNumber)) {
                    int lhsHashCode = lhsSequenceNumber.hashCode();
                    int rhsHashCode = rhsSequenceNumber.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Compares this object to the specified object.  The result is <code>true</code> if and only if the argument is not
     * <code>null</code> and is an object that is the relationship between two Documents. representing the same values
     * as this object.
     *
     */
    public boolean equals(Object o) {
        if (!(o instanceof EntityRelation)) {
            return false;
        }

        EntityRelation rhs = ((EntityRelation) o);
        // Null-safe on each field, so two relations with both fields null are equal.
        return internalEqualityCheck(this.getRole(), rhs.getRole())
               && internalEqualityCheck(this.getSequenceNumber(), rhs.getSequenceNumber());
    }

    /**
     * The role of this relationship in the child Document.
     *
     */
    public String getRole() {
        return role;
    }

    /**
     * The sequence number of the child Document within the parent Document.
     *
     */
    public Long getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Returns a hash code for this object.
     *
     */
    public int hashCode() {
        // Mixes the class-name hash with both fields, so equal objects hash alike. Mutating a
        // field changes the hash of a relation already stored in a hash set.
        return internalHashCodeCompute(classNameHashCode, getRole(), getSequenceNumber());
    }

    /**
     * The role of this relationship in the child Document.
     *
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The sequence number of the child Document within the parent Document.
     *
     */
    public void setSequenceNumber(Long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * True when both are null or lhs.equals(rhs); a null lhs never calls equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs!= null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

}
