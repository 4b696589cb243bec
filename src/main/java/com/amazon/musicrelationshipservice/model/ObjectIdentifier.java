/*
 * Identifies an object by an id string and a type string, with equality, hashing and ordering
 * built from those two fields. compareTo orders by id first, then by type, with null sorting
 * before any value. It returns 0 exactly when both fields match, which agrees with equals.
 * hashCode mixes a class-name constant with both fields, so equal identifiers hash alike.
 */
package com.amazon.musicrelationshipservice.model;

import java.util.Arrays;

public class ObjectIdentifier
        implements Comparable<ObjectIdentifier> {
    private String id;
    private String type;

    /**
     * Null-tolerant equality: the same reference (including both null) or lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Computed once when the class loads, as 31 plus the class name's hash, and used as the first
     * element of each instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(ObjectIdentifier.class.getName());

    @Override
    @Deprecated
    public int compareTo(@Deprecated final ObjectIdentifier obj) {
        // A null argument gives -1, placing this object before it.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        int diff = 0;

        final String id = this.getId();
        final String objid = obj.getId();
        // A null id sorts first, and two ids compare by String.compareTo; a non-zero result ends
        // the comparison, so type is only consulted when the ids match. Example: ids "a1" and "a1"
        // with types "album" and "track" return a negative value from the type step.
        if (id != objid) {
            if (id == null) {
                return -1;
            } else if (objid == null) {
                return 1;
            } else if (id instanceof Comparable) {
                diff = ((Comparable<String>) id).compareTo(objid);
                if (diff != 0) {
                    return diff;
                }
            } else if (!id.equals(objid)) {
                if (id.hashCode() < objid.hashCode()) {
                    return -1;
                }
                if (id.hashCode() > objid.hashCode()) {
                    return 1;
                }
            }
        }

        final String type = this.getType();
        final String objtype = obj.getType();
        if (type != objtype) {
            if (type == null) {
                return -1;
            } else if (objtype == null) {
                return 1;
            } else if (type instanceof Comparable) {
                diff = ((Comparable<String>) type).compareTo(objtype);
                if (diff != 0) {
                    return diff;
                }
            } else if (!type.equals(objtype)) {
                if (type.hashCode() < objtype.hashCode()) {
                    return -1;
                }
                if (type.hashCode() > objtype.hashCode()) {
                    return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ObjectIdentifier)) {
            return false;
        }
        final ObjectIdentifier that = (ObjectIdentifier) obj;

        return internalEqualityCheck(this.getId(), that.getId())
                && internalEqualityCheck(this.getType(), that.getType());
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the constant, id and type, with a null field counted as 0.
        return internalHashCodeCompute(classNameHashCode,
                                       this.getId(),
                                       this.getType());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
