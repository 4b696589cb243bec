/*
 * Holds a timestamp, an entity type and an entity id as one value, with equality, hashing and
 * ordering built from those three fields. compareTo, equals and hashCode all read the fields
 * through the getters and take them in the same order: timestamp, then entity type, then entity
 * id. NimblyHideFromMostRecentSerializer writes the same three getters out as a JSON object.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;
import java.util.Date;

public class NimblyHideFromMostRecent implements Comparable<NimblyHideFromMostRecent> {
    /**
     * Hash of the class name alone, mixed into hashCode so that objects of different classes with
     * equal field values tend to hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.nimblymusicservice.NimblyHideFromMostRecent");


    private Date timestamp;

    private String entityType;

    private String entityId;

    /**
     * True when both are null or the same reference, or when o1.equals(o2); a null o1 against a
     * non-null o2 gives false.
     */
    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Arrays.hashCode folds each element as 31 * running + element hash, so argument order changes
     * the result and a null element counts as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
     @Deprecated
    public int compareTo(@Deprecated final NimblyHideFromMostRecent other) {
        // A null argument sorts after this object, giving -1 rather than throwing.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        final Date thisTimestamp = this.getTimestamp();
        final Date thatTimestamp = other.getTimestamp();
        // Reference equality covers the both-null and same-instance cases, which fall through to
        // the next field as a tie.
        if (thisTimestamp != thatTimestamp) {
            // A null timestamp sorts before any non-null one.
            if (thisTimestamp == null) return -1;
            if (thatTimestamp == null) return  1;

            // Date is Comparable, so timestamps are ordered chronologically; an earlier timestamp
            // on this object gives a negative result.
            if ((thisTimestamp instanceof Comparable)) {
                final int comparisonResult =
                        ((Comparable)thisTimestamp).compareTo(thatTimestamp);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (!thisTimestamp.equals(thatTimestamp)) {
                    final int thisHashCode = thisTimestamp.hashCode();
                    final int thatHashCode = thatTimestamp.hashCode();

                    if (thisHashCode < thatHashCode) return -1;
                    if (thisHashCode > thatHashCode) return  1;
                }
            }
        }

        final String thisEntityType = this.getEntityType();
        final String thatEntityType = other.getEntityType();
        // A tie on timestamp falls to the entity type, compared as Strings; for example "album"
        // against "artist" is negative because 'l' precedes 'r'.
        if (thisEntityType != thatEntityType) {
            if (thisEntityType == null) return -1;
            if (thatEntityType == null) return  1;

            if ((thisEntityType instanceof Comparable)) {
                final int comparisonResult =
                        ((Comparable)thisEntityType).compareTo(thatEntityType);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (!thisEntityType.equals(thatEntityType)) {
                    final int thisHashCode = thisEntityType.hashCode();
                    final int thatHashCode = thatEntityType.hashCode();

                    if (thisHashCode < thatHashCode) return -1;
                    if (thisHashCode > thatHashCode) return  1;
                }
            }
        }

        final String thisEntityId = this.getEntityId();
        final String thatEntityId = other.getEntityId();
        // Last tie-breaker; if all three fields match the result is 0, which agrees with equals.
        if (thisEntityId != thatEntityId) {
            if (thisEntityId == null) return -1;
            if (thatEntityId == null) return  1;

            if ((thisEntityId instanceof Comparable)) {
                final int comparisonResult =
                        ((Comparable)thisEntityId).compareTo(thatEntityId);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (!thisEntityId.equals(thatEntityId)) {
                    final int thisHashCode = thisEntityId.hashCode();
                    final int thatHashCode = thatEntityId.hashCode();

                    if (thisHashCode < thatHashCode) return -1;
                    if (thisHashCode > thatHashCode) return  1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(final Object that) {
        // The instanceof test also rejects null, so equals(null) is false.
        if  (!(that instanceof NimblyHideFromMostRecent)) return false;
        final NimblyHideFromMostRecent other = (NimblyHideFromMostRecent)that;

        // All three checks run even after one fails; the result is the AND of them.
        boolean result = true;
        result &= (internalEqualityCheck(this.getTimestamp(), other.getTimestamp()));
        result &= (internalEqualityCheck(this.getEntityType(), other.getEntityType()));
        result &= (internalEqualityCheck(this.getEntityId(), other.getEntityId()));

        return result;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal objects get equal hashes.
        return internalHashCodeCompute(
                classNameHashCode,
                getTimestamp(),
                getEntityType(),
                getEntityId());
    }
}
