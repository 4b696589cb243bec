/*
 * Adds a track id to the shared request fields inherited from AbstractClientRequest. equals,
 * hashCode and compareTo each combine the superclass result with trackId, which keeps them
 * consistent. The serializer shown alongside writes trackId after the inherited
 * allowedParentalControls, isVoiceInitiatedRequest and customerInfo fields.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

@SuppressWarnings("unused")
public class GetTrackAndQueueMetadataRequest extends AbstractClientRequest {

    /**
     * Per-class constant folded into hashCode, so this request tends to hash apart from a request
     * of another class with the same inherited fields.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataRequest");

    private static boolean internalEqualityCheck(Object currentObject, Object thatObject) {
        return currentObject == thatObject || (currentObject != null && currentObject.equals(thatObject));
    }

    private static int internalHashCodeCompute (Object ... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final AbstractClientRequest other) {
        // A null argument returns -1, placing this request ahead of null.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof GetTrackAndQueueMetadataRequest)) {
            return 1; // requests of another type sort before this one
        } else {
            final GetTrackAndQueueMetadataRequest that = (GetTrackAndQueueMetadataRequest) other;

            Object currentObject = this.getTrackId();
            Object thatObject = that.getTrackId();
            // trackId is compared before any inherited field. A null id sorts before a non-null
            // one, and Strings compare lexicographically, e.g. "t1" before "t2".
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
            // own fields are equal, delegate to parent
            return super.compareTo(other);
        }
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof GetTrackAndQueueMetadataRequest) {
            final GetTrackAndQueueMetadataRequest that = (GetTrackAndQueueMetadataRequest) other;
            // super.equals runs first, so a difference in an inherited field ends the check before
            // trackId is read; instances of subclasses also pass the instanceof test.
            return super.equals(other)
                && internalEqualityCheck(this.getTrackId(), that.getTrackId());
        } else {
            return false;
        }
    }

    public String getTrackId() {
        return this.trackId;
    }

    @Override
    public int hashCode() {
        // Expands to 29791 + 961 * super.hashCode() + 31 * classNameHashCode + the trackId hash,
        // wrapped to int; a null trackId adds 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTrackId());
    }

    /**
     * Plain assignment with no checks, so a null id is kept and then sorts first in compareTo.
     */
    public void setTrackId(final String trackId) {
        this.trackId = trackId;
    }

    private String trackId;
}
