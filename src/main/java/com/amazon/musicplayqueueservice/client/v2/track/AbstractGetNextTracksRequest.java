/*
 * Request value holding a page token, a track count and an optional ad context on top of the
 * AbstractClientRequest fields, with plain getters and setters. equals, hashCode and compareTo all
 * look at the same three fields and also consult the parent class, so two requests match only if
 * both levels match. compareTo orders by pageToken, then numberOfTracks, then adContext, and
 * leaves the final tie to the parent's ordering.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.musicplayqueueservice.client.common.AbstractClientRequest;
import com.amazon.musicplayqueueservice.client.v2.queue.AdContext;

import java.util.Arrays;

public class AbstractGetNextTracksRequest
        extends
        AbstractClientRequest {

    /**
     * Arrays.hashCode of a one-element array holding the class name, which works out to 31 plus
     * the name's String hash; it is fixed per class and mixed into every hashCode result.
     */
    private final static int classNameHashCode = AbstractGetNextTracksRequest.internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.AbstractGetNextTracksRequest");

    /**
     * Null-safe equality: two nulls match, a null never matches a non-null, otherwise lhs.equals
     * decides. Primitive arguments arrive boxed, so numberOfTracks compares as Integer values.
     */
    private static boolean internalEqualityCheck(
            final java.lang.Object lhs,
            final java.lang.Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(
            final java.lang.Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Returns -1 for a null argument, so this sorts before null, 0 for the same instance, and 1
     * for any AbstractClientRequest that is not an AbstractGetNextTracksRequest, without reading
     * fields.
     */
    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            final com.amazon.musicplayqueueservice.client.common.AbstractClientRequest that) {
        if (that == null) {
            return -1;
        }

        if (that == this) {
            return 0;
        }

        if (!(that instanceof AbstractGetNextTracksRequest)) {
            return 1;
        }

        final AbstractGetNextTracksRequest thatTypedInstance =
                (AbstractGetNextTracksRequest) that;
        {
            // pageToken is a String and therefore Comparable, so non-null tokens order
            // lexicographically and a null token sorts before any non-null one; the hash branch
            // below is never taken for it.
            final java.lang.Object lhs_pageToken = this.getPageToken();
            final java.lang.Object rhs_pageToken =
                    thatTypedInstance.getPageToken();
            if (lhs_pageToken != rhs_pageToken) {
                if (lhs_pageToken == null) {
                    return -1;
                }
                if (rhs_pageToken == null) {
                    return 1;
                }
                if (lhs_pageToken instanceof java.lang.Comparable) {
                    final int difference =
                            ((java.lang.Comparable) lhs_pageToken)
                                    .compareTo(rhs_pageToken);
                    if (difference != 0) {
                        return difference;
                    }
                } else if (!lhs_pageToken.equals(rhs_pageToken)) {
                    final int leftHashCode =
                            lhs_pageToken.hashCode(),
                            rightHashCode =
                                    rhs_pageToken.hashCode();
                    if (leftHashCode < rightHashCode) {
                        return -1;
                    } else if (leftHashCode > rightHashCode) {
                        return 1;
                    }
                }
            }
        }

        {
            // Plain int comparison; for example 10 tracks against 25 returns -1 at once and
            // adContext is never consulted.
            final int lhs_numberOfTracks = this.getNumberOfTracks(),
                    rhs_numberOfTracks =
                            thatTypedInstance.getNumberOfTracks();
            if (lhs_numberOfTracks < rhs_numberOfTracks) {
                return -1;
            }
            if (lhs_numberOfTracks > rhs_numberOfTracks) {
                return 1;
            }
        }

        {
            // adContext orders by its own compareTo if it implements Comparable, otherwise by
            // hashCode; two unequal contexts with the same hash tie here and the parent decides.
            final java.lang.Object lhs_adContext = this.getAdContext();
            final java.lang.Object rhs_adContext =
                    thatTypedInstance.getAdContext();
            if (lhs_adContext != rhs_adContext) {
                if (lhs_adContext == null) {
                    return -1;
                }
                if (rhs_adContext == null) {
                    return 1;
                }
                if (lhs_adContext instanceof java.lang.Comparable) {
                    final int difference =
                            ((java.lang.Comparable) lhs_adContext)
                                    .compareTo(rhs_adContext);
                    if (difference != 0) {
                        return difference;
                    }
                } else if (!lhs_adContext.equals(rhs_adContext)) {
                    final int leftHashCode =
                            lhs_adContext.hashCode(),
                            rightHashCode =
                                    rhs_adContext.hashCode();
                    if (leftHashCode < rightHashCode) {
                        return -1;
                    } else if (leftHashCode > rightHashCode) {
                        return 1;
                    }
                }
            }
        }

        // All three local fields tie, so the parent's ordering decides.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final java.lang.Object thatObject) {
        // Step 1: Do your class equality first
        if (!(thatObject instanceof AbstractGetNextTracksRequest)) {
            return false;
        }
        final AbstractGetNextTracksRequest lhs = this,
                rhs =
                        (AbstractGetNextTracksRequest) thatObject;

        // Step 2: if your direct superclass is object, then skip to Step 3

        if (!super.equals((com.amazon.musicplayqueueservice.client.common.AbstractClientRequest) thatObject)) {
            return false;
        }

        {
            final java.lang.Object lhs_pageToken = lhs.getPageToken(),
                    rhs_pageToken =
                            rhs.getPageToken();
            if (!AbstractGetNextTracksRequest.internalEqualityCheck(
                    lhs_pageToken,
                    rhs_pageToken)) {
                return false;
            }
        }

        {
            final int lhs_numberOfTracks = lhs.getNumberOfTracks(),
                    rhs_numberOfTracks =
                            rhs.getNumberOfTracks();
            if (!AbstractGetNextTracksRequest.internalEqualityCheck(
                    lhs_numberOfTracks,
                    rhs_numberOfTracks)) {
                return false;
            }
        }

        {
            final java.lang.Object lhs_adContext = lhs.getAdContext(),
                    rhs_adContext =
                            rhs.getAdContext();
            if (!AbstractGetNextTracksRequest.internalEqualityCheck(
                    lhs_adContext,
                    rhs_adContext)) {
                return false;
            }
        }

        // Step 3: nothing else to check; return true.
        return true;
    }

    public com.amazon.musicplayqueueservice.client.v2.queue.AdContext getAdContext() {
        return adContext;
    }

    public int getNumberOfTracks() {
        return numberOfTracks;
    }

    public String getPageToken() {
        return pageToken;
    }

    /**
     * Arrays.hashCode folds the values left to right as 31 times the running hash plus each
     * element's hash, starting from 1, with null fields adding 0; it covers the same fields as
     * equals plus the parent's hash, so equal requests hash alike.
     */
    @Override
    public int hashCode() {
        // Step 1: Include hash code for auto generated class name
        // Step 2: If its direct parent is Object, then skip to Step 3
        // Step 3: Include hashCode to prime
        return AbstractGetNextTracksRequest.internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getPageToken(),
                this.getNumberOfTracks(),
                this.getAdContext());
    }

    public void setAdContext(
            final com.amazon.musicplayqueueservice.client.v2.queue.AdContext adContext) {
        this.adContext = adContext;
    }

    public void setNumberOfTracks(final int numberOfTracks) {
        this.numberOfTracks = numberOfTracks;
    }

    public void setPageToken(final String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * Stored by reference, so later changes to the passed-in context alter equals and hashCode
     * results.
     */
    private com.amazon.musicplayqueueservice.client.v2.queue.AdContext adContext;

    /**
     * Defaults to 0 until set; no range is enforced.
     */
    private int numberOfTracks;

    /**
     * Defaults to null; a null token equals only another null token.
     */
    private String pageToken;
}
