/*
 * Holds the fields of a rate request (queue id, rating, entity reference, played duration and UTC
 * timestamp) on top of the state inherited from AbstractClientRequest, with plain getters and
 * setters. equals, hashCode and compareTo each combine the superclass result with these same five
 * fields, so a new field must be added to all three to keep them in step. compareTo orders by
 * queue id, rating, duration, timestamp and entity reference, then defers to the superclass.
 * RateEntityRequestSerializer reads these values back through the getters when writing JSON.
 */
package com.amazon.musicplayqueueservice.client.v2;

import com.amazon.musicplayqueueservice.client.common.AbstractClientRequest;

import java.util.Arrays;

public class RateEntityRequest extends AbstractClientRequest 
{
    /**
     * Hash of the fully qualified class name, computed once and mixed into hashCode so that
     * objects of different request classes with the same field values tend to get different
     * hashes.
     */
    private static final int classNameHashCode = 
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.RateEntityRequest");
    
    /**
     * Stored as a double, so fractional milliseconds are kept; compareTo orders it with < and >,
     * while equals compares the boxed Double.
     */
    private double durationPlayedInMilliseconds;
    
    private String entityReference;
    
    private String queueId;
    
    private String rating;
    
    private long utcTimeStamp;
    
    /**
     * Null-safe equality: true for the same reference or two nulls, otherwise lhs.equals decides.
     * Primitive arguments arrive autoboxed, so doubles follow Double.equals, where NaN matches NaN
     * but 0.0 and -0.0 differ.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode folds the varargs array with a 31-based sum of element hashes, using 0 for
     * null elements; primitives are boxed before they reach here.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated AbstractClientRequest rhs) {
        // A null argument gives -1, so this request sorts before null. An argument of another
        // AbstractClientRequest type gives 1, so this request sorts after it.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof RateEntityRequest)) {
            return 1;
        }
        RateEntityRequest rhsCasted = (RateEntityRequest) rhs;
        
        {
            String lhsQueueId = getQueueId();
            String rhsQueueId = rhsCasted.getQueueId();
            // Equal references, including two nulls, skip to the next key; otherwise a null queue
            // id sorts before a non-null one, and two non-null ids compare as Strings.
            if (lhsQueueId != rhsQueueId) {
                if (lhsQueueId == null) {
                    return -1;
                }
                if (rhsQueueId == null) {
                    return 1;
                }
                if (lhsQueueId instanceof Comparable) {
                    int result = ((Comparable)lhsQueueId).compareTo(rhsQueueId);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsQueueId.equals(rhsQueueId)) {
                    int lhsHashCode = lhsQueueId.hashCode();
                    int rhsHashCode = rhsQueueId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        {
            String lhsRating = getRating();
            String rhsRating = rhsCasted.getRating();
            if (lhsRating != rhsRating) {
                if (lhsRating == null) {
                    return -1;
                }
                if (rhsRating == null) {
                    return 1;
                }
                if (lhsRating instanceof Comparable) {
                    int result = ((Comparable)lhsRating).compareTo(rhsRating);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsRating.equals(rhsRating)) {
                    int lhsHashCode = lhsRating.hashCode();
                    int rhsHashCode = rhsRating.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Duration is the third key: 1500.0 against 2000.0 returns -1. If either value is NaN,
        // both tests fail and the timestamp decides.
        if (getDurationPlayedInMilliseconds() < rhsCasted.getDurationPlayedInMilliseconds()) {
            return -1;
        }
        if (getDurationPlayedInMilliseconds() > rhsCasted.getDurationPlayedInMilliseconds()) {
            return 1;
        }

        // Timestamp is the fourth key, compared as longs with < and >, so no subtraction can
        // overflow.
        if (getUtcTimeStamp() < rhsCasted.getUtcTimeStamp()) {
            return -1;
        }
        if (getUtcTimeStamp() > rhsCasted.getUtcTimeStamp()) {
            return 1;
        }

        {
            String lhsEntityReference = getEntityReference();
            String rhsEntityReference = rhsCasted.getEntityReference();
            if (lhsEntityReference != rhsEntityReference) {
                if (lhsEntityReference == null) {
                    return -1;
                }
                if (rhsEntityReference == null) {
                    return 1;
                }
                if (lhsEntityReference instanceof Comparable) {
                    int result = ((Comparable)lhsEntityReference).compareTo(rhsEntityReference);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsEntityReference.equals(rhsEntityReference)) {
                    int lhsHashCode = lhsEntityReference.hashCode();
                    int rhsHashCode = rhsEntityReference.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Ties on all five fields are broken by the inherited request state.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        // The instanceof test also turns a null argument into false before the cast.
        if (!(rhs instanceof RateEntityRequest)) {
            return false;
        }
        RateEntityRequest rhsCasted = (RateEntityRequest) rhs;
        
        // Inherited fields are checked first, then this class's fields in the same order compareTo
        // uses.
        if (!super.equals(rhs)) {
            return false;
        }
        
        if (!internalEqualityCheck(getQueueId(), rhsCasted.getQueueId())) {
            return false;
        }
        if (!internalEqualityCheck(getRating(), rhsCasted.getRating())) {
            return false;
        }
        if (!internalEqualityCheck(getDurationPlayedInMilliseconds(), rhsCasted.getDurationPlayedInMilliseconds())) {
            return false;
        }
        if (!internalEqualityCheck(getUtcTimeStamp(), rhsCasted.getUtcTimeStamp())) {
            return false;
        }
        if (!internalEqualityCheck(getEntityReference(), rhsCasted.getEntityReference())) {
            return false;
        }
        
        return true;
    }
    
    public double getDurationPlayedInMilliseconds() {
        return durationPlayedInMilliseconds;
    }
    
    public String getEntityReference() {
        return entityReference;
    }
    
    public String getQueueId() {
        return queueId;
    }
    
    /**
     * The rating for the user action.
     */    
    public String getRating() {
        return rating;
    }
    
    /**
     * UTC timestamp of the user action.
     */    
    public long getUtcTimeStamp() {
        return utcTimeStamp;
    }
    
    @Override
    public int hashCode() {
        // Uses the same fields as equals, plus the superclass hash and the class name hash, so two
        // requests that are equal also hash equal.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getQueueId(),
                getRating(),
                getDurationPlayedInMilliseconds(),
                getUtcTimeStamp(),
                getEntityReference());
    }
    
    public void setDurationPlayedInMilliseconds(double durationPlayedInMilliseconds) {
        this.durationPlayedInMilliseconds = durationPlayedInMilliseconds;
    }
    
    public void setEntityReference(String entityReference) {
        this.entityReference = entityReference;
    }
    
    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }
    
    /**
     * The rating for the user action.
     */    
    public void setRating(String rating) {
        this.rating = rating;
    }
    
    /**
     * UTC timestamp of the user action.
     */    
    public void setUtcTimeStamp(long utcTimeStamp) {
        this.utcTimeStamp = utcTimeStamp;
    }
}
