package com.amazon.nimblymusicservice;

import java.util.Arrays;
import java.util.Date;

/**
 * <p>Represents a single track event.</p>
 */
public class TrackEvent implements Comparable<TrackEvent> {
    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Computed once per class and mixed into every instance hash, so instances of different model
     * types with the same field values hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.TrackEvent");

    private static int internalHashCodeCompute(Object... items) {
        return Arrays.hashCode(items);
    }

    /**
     * <p>the duration of the event.</p>
     */
    private Integer durationSeconds;

    /**
     * <p>the entity id for the given event.</p>
     */
    private String entityId;

    /**
     * <p>the type of the entity id.</p>
     */
    private String entityIdType;

    /**
     * <p>the timestamp of the event.</p>
     */
    private Date timestamp;

/**
     * Compares two instances of TrackEvent for order by
     *  comparing their internal data members.
     * @param other the instance being compared to
     * @return a negative value, zero, or a positive value if 'this' is smaller than, equivalent to, or greater than other instance
     * @see Comparable
     */
    @Deprecated
    public int compareTo(@Deprecated TrackEvent other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        {
            String lhs= getEntityIdType();
            String rhs = other.getEntityIdType();
            // The identity check covers both fields being null, or both holding the same object,
            // and goes on to the next field.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (!lhs.equals(rhs)) {
                    // Fallback for values that are not Comparable: unequal values with equal
                    // hashes compare as 0 here, so the next field decides.
                    int lhsHash = lhs.hashCode();
                    int rhsHash = rhs.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        {
            Date lhs= getTimestamp();
            Date rhs = other.getTimestamp();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHash = lhs.hashCode();
                    int rhsHash = rhs.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        {
            Integer lhs= getDurationSeconds();
            Integer rhs = other.getDurationSeconds();
            // Comparing Integer references with != is only a short cut; equal values held in
            // distinct objects still reach compareTo below and give 0.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHash = lhs.hashCode();
                    int rhsHash = rhs.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        {
            String lhs= getEntityId();
            String rhs = other.getEntityId();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHash = lhs.hashCode();
                    int rhsHash = rhs.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }        return 0;
    }

    /**
     * Compares the model with another instance for value equality.
     * @param other the instance being compared to
     * @return true when &lsquo;this&rsquo; is equivalent to other instance
     */
    public boolean equals(Object other) {
        if (!(other instanceof TrackEvent)) {
            return false;
        }
        TrackEvent cast = (TrackEvent) other;
        // Uses the same four fields as hashCode, so equal instances always hash alike.
        return true 
            && internalEqualityCheck(getEntityIdType(), cast.getEntityIdType())
            && internalEqualityCheck(getTimestamp(), cast.getTimestamp())
            && internalEqualityCheck(getDurationSeconds(), cast.getDurationSeconds())
            && internalEqualityCheck(getEntityId(), cast.getEntityId())
            ;
    }

    /**
     * <p>the duration of the event.</p>
     */
    public Integer getDurationSeconds() {
        return durationSeconds;
    }

    /**
     * <p>the entity id for the given event.</p>
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * <p>the type of the entity id.</p>
     */
    public String getEntityIdType() {
        return entityIdType;
    }

    /**
     * <p>the timestamp of the event.</p>
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Computes a hash code for the model instance. This function is
     *  based on the value of the model members.
     * @return the hash code for this instance
     */
    public int hashCode() {
        // Example: two events with the same four field values give the same hash, because
        // Arrays.hashCode combines the class hash and each field in this fixed order.
        return internalHashCodeCompute(classNameHashCode, getEntityIdType(), getTimestamp(), getDurationSeconds(),
                getEntityId());
    }

    /**
     * <p>the duration of the event.</p>
     */
    public void setDurationSeconds(Integer durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    /**
     * <p>the entity id for the given event.</p>
     */
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    /**
     * <p>the type of the entity id.</p>
     */
    public void setEntityIdType(String entityIdType) {
        this.entityIdType = entityIdType;
    }

    /**
     * <p>the timestamp of the event.</p>
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
