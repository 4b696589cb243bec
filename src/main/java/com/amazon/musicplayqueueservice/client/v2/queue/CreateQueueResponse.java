/*
 * Holds the result of creating a queue: a Queue, a list of QueuedEntityMetadataBase entries and a
 * status string, each read and written through plain accessors. equals and hashCode both read the
 * same three fields through their getters, so responses that match field by field also get equal
 * hash codes, as long as the field types keep that rule themselves. compareTo orders responses
 * field by field in the sequence queue, metadata list, status. CreateQueueResponseDeserializer
 * fills an instance by calling the setters as it reads JSON fields.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.musicplayqueueservice.client.v2.track.QueuedEntityMetadataBase;

import java.util.Arrays;
import java.util.List;

public class CreateQueueResponse
    implements
        Comparable<CreateQueueResponse>
{
    /**
     * Arrays.hashCode over a one-element array, so this equals 31 plus the hash of the class-name
     * string; hashCode mixes it in as its first element.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueResponse");
    private Queue queue;
    private List<QueuedEntityMetadataBase> queuedEntityMetadataList;
    private String status;

    /**
     * Null-tolerant equality: two nulls match, a null never matches a non-null, and otherwise the
     * left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element, computes 31 times the running result plus
     * the element's hash, using 0 for null. For hashCode below with all three fields null, this
     * gives (31 + classNameHashCode) × 29791, because each null only multiplies the running result
     * by 31.
     */
    private static int internalHashCodeCompute(final Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    @Deprecated
    public int compareTo(@Deprecated final CreateQueueResponse other) {
        // A null argument sorts after this object, so the result is -1 rather than an exception.
        if (other == null) {
            return -1;
        }
        // The same instance returns 0 without reading any fields.
        if (other == this) {
            return 0;
        }
        int tempDiff;
        {
            final Queue commonObj1;
            final Queue commonObj2;
            commonObj1 = this.getQueue();
            commonObj2 = other.getQueue();
            // Identical references, including both null, count as a tie for this field and fall
            // through to the next one. A null field sorts before a non-null one.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                // Queue implements Comparable, so Queue.compareTo decides here, and the first
                // non-zero field result is returned.
                if (commonObj1 instanceof Comparable) {
                    tempDiff = commonObj1 .compareTo(commonObj2);
                    if (tempDiff!= 0) {
                        return tempDiff;
                    }
                } else {
                    // Fallback for values that are not Comparable: unequal values are ordered by
                    // hash code. Unequal values with the same hash code are treated as tied, so
                    // the next field decides.
                    if (!commonObj1 .equals(commonObj2)) {
                        final int thisHashCode = commonObj1 .hashCode();
                        final int otherHashCode = commonObj2 .hashCode();
                        if (thisHashCode<otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode>otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<QueuedEntityMetadataBase> commonObj1;
            final List<QueuedEntityMetadataBase> commonObj2;
            commonObj1 = this.getQueuedEntityMetadataList();
            commonObj2 = other.getQueuedEntityMetadataList();
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                // Common list classes such as ArrayList are not Comparable, so lists usually go
                // through the equals and hash-code fallback below. The raw cast is used because
                // the element type is not known to be comparable.
                if (commonObj1 instanceof Comparable) {
                    tempDiff = ((Comparable) commonObj1).compareTo(commonObj2);
                    if (tempDiff!= 0) {
                        return tempDiff;
                    }
                } else {
                    if (!commonObj1 .equals(commonObj2)) {
                        final int thisHashCode = commonObj1 .hashCode();
                        final int otherHashCode = commonObj2 .hashCode();
                        if (thisHashCode<otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode>otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Status is compared last, so it only matters when both the queue and the metadata
            // list tie.
            final String commonObj1;
            final String commonObj2;
            commonObj1 = this.getStatus();
            commonObj2 = other.getStatus();
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                // String is always Comparable, so this field never reaches the hash-code fallback.
                // Ordering is lexicographic: "A" against "B" gives a negative result.
                if (commonObj1 instanceof Comparable) {
                    tempDiff = commonObj1 .compareTo(commonObj2);
                    if (tempDiff!= 0) {
                        return tempDiff;
                    }
                } else {
                    if (!commonObj1 .equals(commonObj2)) {
                        final int thisHashCode = commonObj1 .hashCode();
                        final int otherHashCode = commonObj2 .hashCode();
                        if (thisHashCode<otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode>otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all three fields tie, including when every field is null on both
        // sides.
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof CreateQueueResponse)) {
            return false;
        }
        final CreateQueueResponse castedOther =((CreateQueueResponse) other);
        return (((internalEqualityCheck(this.getQueue(), castedOther.getQueue()))&&(internalEqualityCheck(this.getQueuedEntityMetadataList(), castedOther.getQueuedEntityMetadataList())))&&(internalEqualityCheck(this.getStatus(), castedOther.getStatus())));
    }

    public Queue getQueue() {
        return queue;
    }

    public List<QueuedEntityMetadataBase> getQueuedEntityMetadataList() {
        return queuedEntityMetadataList;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // The element order matches equals. Because the getters are read on every call, the hash
        // changes whenever a setter replaces a field.
        return internalHashCodeCompute(classNameHashCode, this.getQueue(), this.getQueuedEntityMetadataList(), this.getStatus());
    }

    public void setQueue(Queue queue) {
        this.queue = queue;
    }

    /**
     * The list reference is stored as given, so later changes made through that list show up in
     * this response's equality and hash code.
     */
    public void setQueuedEntityMetadataList(List<QueuedEntityMetadataBase> queuedEntityMetadataList) {
        this.queuedEntityMetadataList = queuedEntityMetadataList;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
