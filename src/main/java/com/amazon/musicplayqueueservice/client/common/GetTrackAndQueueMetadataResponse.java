/*
 * Pairs metadata for one track with metadata about the queue, both mutable fields set after
 * construction. The matching deserializer reads the trackMetadata and queueMetadata keys into them
 * and ignores other keys. equals, hashCode and compareTo all look at trackMetadata before
 * queueMetadata, so the three methods agree on which objects count as the same.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

@SuppressWarnings("unused")
public class GetTrackAndQueueMetadataResponse implements Comparable<GetTrackAndQueueMetadataResponse> {

    /**
     * Hash of the one-element array holding this class's name, i.e. 31 plus the name's hash; it is
     * computed once and added into each instance hash.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataResponse");

    /**
     * Null-tolerant equality: two nulls match, a null against a non-null never does, and otherwise
     * the first value's equals decides.
     */
    private static boolean internalEqualityCheck(Object currentObject, Object thatObject) {
        return currentObject == thatObject || (currentObject != null && currentObject.equals(thatObject));
    }

    private static int internalHashCodeCompute (Object ... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetTrackAndQueueMetadataResponse other) {
        // Comparing against null returns -1, so when sorted, null entries come after every
        // response.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else {
            final GetTrackAndQueueMetadataResponse that = (GetTrackAndQueueMetadataResponse) other;
            
            Object currentObject = this.getTrackMetadata();
            Object thatObject = that.getTrackMetadata();
            // The same reference on both sides, or null on both, counts as a tie. Otherwise a
            // missing trackMetadata sorts first, and a Comparable value uses its own compareTo.
            if (currentObject != thatObject) {
                if (currentObject == null) {
                    return -1;
                } else if (thatObject == null) {
                    return 1;
                } else if (currentObject instanceof Comparable<?>) {
                    int comparison = ((Comparable) currentObject).compareTo(thatObject);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!currentObject.equals(thatObject)) {
                    // Values that are not Comparable and not equal are ranked by hash code; equal
                    // hash codes count as a tie here, and queueMetadata then decides.
                    int comparison = Integer.compare(currentObject.hashCode(), thatObject.hashCode());
                    if (comparison < 0) {
                        return -1;
                    } else if (comparison > 0) {
                        return 1;
                    }
                }
            }
            // Second key, consulted only when the trackMetadata values tie under the steps above.
            currentObject = this.getQueueMetadata();
            thatObject = that.getQueueMetadata();
            if (currentObject != thatObject) {
                if (currentObject == null) {
                    return -1;
                } else if (thatObject == null) {
                    return 1;
                } else if (currentObject instanceof Comparable<?>) {
                    int comparison = ((Comparable) currentObject).compareTo(thatObject);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!currentObject.equals(thatObject)) {
                    int comparison = Integer.compare(currentObject.hashCode(), thatObject.hashCode());
                    if (comparison < 0) {
                        return -1;
                    } else if (comparison > 0) {
                        return 1;
                    }
                }
            }
            // Zero means neither key separated the two objects, which can also happen for unequal
            // values whose hash codes match.
            return 0;
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof GetTrackAndQueueMetadataResponse) {
            final GetTrackAndQueueMetadataResponse that = (GetTrackAndQueueMetadataResponse) other;
            // The instanceof test makes a null argument return false, and a subclass instance can
            // compare equal when both fields match.
            return internalEqualityCheck(this.getTrackMetadata(), that.getTrackMetadata())
                && internalEqualityCheck(this.getQueueMetadata(), that.getQueueMetadata());
        } else {
            return false;
        }
    }

    public QueueMetadata getQueueMetadata() {
        return this.queueMetadata;
    }

    public TrackMetadata getTrackMetadata() {
        return this.trackMetadata;
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 29791 + 961 * classNameHashCode, wrapped to int; any
        // non-null field adds its own hash, times 31 for trackMetadata and times 1 for
        // queueMetadata.
        return internalHashCodeCompute(classNameHashCode, getTrackMetadata(),
                getQueueMetadata());
    }

    /**
     * Stores the given reference itself, so later changes to that object change how this response
     * compares and hashes.
     */
    public void setQueueMetadata(final QueueMetadata queueMetadata) {
        this.queueMetadata = queueMetadata;
    }

    public void setTrackMetadata(final TrackMetadata trackMetadata) {
        this.trackMetadata = trackMetadata;
    }

    private QueueMetadata queueMetadata;

    private TrackMetadata trackMetadata;
}
