package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

/**
 * Request to rate an entity; ordering, equality and hashing combine its own fields with those of
 * AbstractClientRequest.
 */
public class RateEntityRequest extends com.amazon.musicplayqueueservice.client.common.AbstractClientRequest {

    private int durationPlayedInMilliseconds;
    private String identifier;
    private String rating;
    private long utcTimeStamp;

    /**
     * Null-safe equality check.
     * 
     * @param obj1
     *            First object to compare.
     * @param obj2
     *            Second object to compare.
     * @return boolean if two objects are equal. If both are null, then true is
     *         returned.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || ((obj1 != null ) && obj1.equals(obj2));
    }

    /**
     * Computes a hash code over the supplied values.
     * 
     * @param values
     *            An array of Object
     * @return int Hash code of an array of objects in sequence of supplied
     *         objects.
     */
    private static int internalHashCodeCompute(final Object...values) {
        return Arrays.hashCode(values);
    }

    /**
     * Orders by rating, then identifier, then duration, then timestamp, and only then by the
     * parent's comparison; a null argument sorts after this one.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final com.amazon.musicplayqueueservice.client.common.AbstractClientRequest o) {
        if (o == null) {
            return -1;
        }

        if (o == this) {
            return 0;
        }

        // Any other AbstractClientRequest subtype sorts before a RateEntityRequest, whatever its
        // field values.
        if (!(o instanceof com.amazon.musicplayqueueservice.client.common.RateEntityRequest)) {
            return 1;
        }

        final com.amazon.musicplayqueueservice.client.common.RateEntityRequest casted = (com.amazon.musicplayqueueservice.client.common.RateEntityRequest) o;

        int result;
        final String x0 = this.getRating();
        final String y0 = casted.getRating();

        // A null field sorts before a non-null one, so a request with no rating comes first.
        if (x0 == y0) {
            result = 0; 
        } else if (x0 == null) {
            return -1;
        } else if (y0 == null) {
            return 1;
        } else if (x0 instanceof Comparable) {
            result = ((Comparable) x0).compareTo(y0);
            if (result != 0) {
                return result;
            }
        } else if (!x0.equals(y0)) {
            // Unreachable for String, which is always Comparable; this branch only matters if the
            // field type changes.
            final int x = x0.hashCode();
            final int y = y0.hashCode();
            if (x < y) {
                return -1;
            } else if (x > y) {
                return 1;
            }
        }

        final String x1 = this.getIdentifier();
        final String y1 = casted.getIdentifier();

        if (x1 == y1) {
            result = 0; 
        } else if (x1 == null) {
            return -1;
        } else if (y1 == null) {
            return 1;
        } else if (x1 instanceof Comparable) {
            result = ((Comparable) x1).compareTo(y1);
            if (result != 0) {
                return result;
            }
        } else if (!x1.equals(y1)) {
            final int x = x1.hashCode();
            final int y = y1.hashCode();
            if (x < y) {
                return -1;
            } else if (x > y) {
                return 1;
            }
        }

        if (this.getDurationPlayedInMilliseconds() < casted.getDurationPlayedInMilliseconds()) {
            return -1;
        } else if (this.getDurationPlayedInMilliseconds() > casted.getDurationPlayedInMilliseconds()) {
            return 1;
        }

        if (this.getUtcTimeStamp() < casted.getUtcTimeStamp()) {
            return -1;
        } else if (this.getUtcTimeStamp() > casted.getUtcTimeStamp()) {
            return 1;
        }

        // Reached only when all four own fields tie, so the parent's fields break the tie.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof RateEntityRequest)) {
            return false;
        }

        final RateEntityRequest casted = (RateEntityRequest)obj;
        // Both the parent's equality and every own field must match; hashCode mixes in the same
        // four fields plus super.hashCode() to stay consistent.
        return super.equals(obj) &&
            internalEqualityCheck(this.getRating(), casted.getRating()) && 
            internalEqualityCheck(this.getIdentifier(), casted.getIdentifier()) && 
            internalEqualityCheck(Integer.valueOf(this.getDurationPlayedInMilliseconds()), Integer.valueOf(casted.getDurationPlayedInMilliseconds())) && 
            internalEqualityCheck(Long.valueOf(this.getUtcTimeStamp()), Long.valueOf(casted.getUtcTimeStamp()));
    }

    /**
     * The duration for which playback has occurred in milliseconds.
     */
    public int getDurationPlayedInMilliseconds() {
        return this.durationPlayedInMilliseconds;
    }

    /**
     * The identifier of the content to be rated.
     */
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * The rating value submitted.
     */
    public String getRating() {
        return this.rating;
    }

    /**
     * The UTC timestamp (in milliseconds) of when the playback occurs.
     */
    public long getUtcTimeStamp() {
        return this.utcTimeStamp;
    }

    /**
     * Hash of the class name, mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.RateEntityRequest");

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getRating(), this.getIdentifier(), this.getDurationPlayedInMilliseconds(), this.getUtcTimeStamp());
    }

    /**
     * The duration for which playback has occurred in milliseconds.
     */
    public void setDurationPlayedInMilliseconds(final int durationPlayedInMilliseconds) {
        this.durationPlayedInMilliseconds = durationPlayedInMilliseconds;
    }

    /**
     * The identifier of the content to be rated.
     */
    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    /**
     * The rating value submitted.
     */
    public void setRating(final String rating) {
        this.rating = rating;
    }

    /**
     * The UTC timestamp (in milliseconds) of when the playback occurs.
     */
    public void setUtcTimeStamp(final long utcTimeStamp) {
        this.utcTimeStamp = utcTimeStamp;
    }
}
