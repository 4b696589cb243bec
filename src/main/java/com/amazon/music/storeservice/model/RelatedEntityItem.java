/*
 * Value holder that pairs a type string with a TrackItem and is filled by
 * RelatedEntityItemDeserializer. equals and hashCode compare both fields null-safely, and
 * compareTo orders first by type, then by entity.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class RelatedEntityItem
    implements Comparable<RelatedEntityItem>
{

/**
 * Arrays.hashCode of a one-element array is 31 plus the string's hash; this value is the first
 * element hashed in hashCode.
 */
private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.RelatedEntityItem");
    private String type;
    private TrackItem entity;

    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are null or the same reference, otherwise defers to lhs.equals; a null
        // lhs with a non-null rhs gives false.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof RelatedEntityItem)) {
            return false;
        }
        RelatedEntityItem that = ((RelatedEntityItem) o);
        return (internalEqualityCheck(getType(), that.getType())&&internalEqualityCheck(getEntity(), that.getEntity()));
    }

    public TrackItem getEntity() {
        return entity;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal items hash alike; null fields hash as 0.
        return internalHashCodeCompute(classNameHashCode, getType(), getEntity());
    }

    public void setEntity(TrackItem value) {
        entity = value;
    }

    public void setType(String value) {
        type = value;
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated
    RelatedEntityItem o) {
        // A null argument sorts after this item.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // The reference test skips the field when both are null or the same object; otherwise a
        // null type sorts first, and strings compare lexically, so "album" comes before "track".
        if (getType() != o.getType()) {
            if (getType() == null) {
                return -1;
            }
            if (o.getType() == null) {
                return 1;
            }
            if (getType() instanceof Comparable) {
                int comparisonOutcome = ((Comparable) getType()).compareTo(o.getType());
                if (comparisonOutcome!= 0) {
                    return comparisonOutcome;
                }
            } else {
                if (!getType().equals(o.getType())) {
                    int thisHashCode = getType().hashCode();
                    int otherHashCode = o.getType().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // The entity decides only when types tie. It uses the entity's own compareTo if TrackItem
        // is Comparable; otherwise unequal entities are ordered by hash code, and equal hashes
        // fall through to 0.
        if (getEntity() != o.getEntity()) {
            if (getEntity() == null) {
                return -1;
            }
            if (o.getEntity() == null) {
                return 1;
            }
            if (getEntity() instanceof Comparable) {
                int comparisonOutcome = ((Comparable) getEntity()).compareTo(o.getEntity());
                if (comparisonOutcome!= 0) {
                    return comparisonOutcome;
                }
            } else {
                if (!getEntity().equals(o.getEntity())) {
                    int thisHashCode = getEntity().hashCode();
                    int otherHashCode = o.getEntity().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

}
