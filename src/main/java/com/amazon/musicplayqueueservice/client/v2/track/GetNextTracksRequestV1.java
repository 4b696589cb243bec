/*
 * A request type with no state of its own; all of its data comes from
 * AbstractGetNextTracksRequest. Its overrides only make the concrete type count in ordering,
 * equality and hashing.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.musicplayqueueservice.client.common.AbstractClientRequest;

import java.util.Arrays;

/**
 * Payload of the track-only getNextTracks request.
 */
public class GetNextTracksRequestV1 extends AbstractGetNextTracksRequest {

    private static int internalHashCodeCompute(Object... os) {
        return Arrays.hashCode(os);
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksRequestV1");

    @Override
    @Deprecated
    public int compareTo(@Deprecated final AbstractClientRequest other) {
        // A null reference sorts after any instance.
        if (other == null) {
            return -1;
        }

        // Two references to the same object are considered to be equal.
        if (other == this) {
            return 0;
        }

        if (!(other instanceof GetNextTracksRequestV1)) {
            return 1;
        }

        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof GetNextTracksRequestV1)) {
            return false;
        }

        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // With h the super hash and c the class-name hash, Arrays.hashCode over [h, c] gives 31 *
        // (31 + h) + c = 961 + 31h + c.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode);
    }
}
