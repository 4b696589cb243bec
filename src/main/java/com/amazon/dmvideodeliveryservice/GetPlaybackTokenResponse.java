package com.amazon.dmvideodeliveryservice;

import java.util.Arrays;
import java.util.Date;

/**
 * Response value object ordered by playbackToken, then expiration; Date is mutable, so changing a
 * stored expiration changes this object's hash.
 */
public class GetPlaybackTokenResponse implements Comparable<GetPlaybackTokenResponse> {
    private String playbackToken;
    private Date expiration;

    /**
     * Returns true if given two objects are either both null or are equal.
     * @param lhs left hand side object
     * @param rhs right hand side object.
     */
    private static boolean internalEqualityCheck(
        final Object lhs,
        final Object rhs)
    {
        return ((lhs == rhs) || (lhs != null && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(final @Deprecated GetPlaybackTokenResponse other) {
        // Short circuit.
        if (other == null) {
            // A null argument sorts after this object.
            return -1;
        }
        if (other == this) {
            return 0;
        }
        int difference;
        final String thisArgument0 = this.getPlaybackToken();
        final String thatArgument0 = other.getPlaybackToken();
        // Both the same reference or both null counts as equal.
        if (thisArgument0 != thatArgument0) {
            // Null sorts first.
            if (thisArgument0 == null) {
                 return -1;
            }
            if (thatArgument0 == null) {
                 return 1;
            }
            // If Comparable, use it.
            if (thisArgument0 instanceof Comparable) {
                if ((difference = ((Comparable)thisArgument0).compareTo(thatArgument0)) != 0) {
                    return difference;
                }
            // Else if not are not equal, then resort to hash codes.
            } else if (!thisArgument0.equals(thatArgument0)) {
                final int thisHashCode = thisArgument0.hashCode();
                final int otherHashCode = thatArgument0.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // expiration is compared only when the tokens are equal.
        final Date thisArgument1 = this.getExpiration();
        final Date thatArgument1 = other.getExpiration();
        if (thisArgument1 != thatArgument1) {
            if (thisArgument1 == null) {
                 return -1;
            }
            if (thatArgument1 == null) {
                 return 1;
            }
            // If Comparable, use it.
            if (thisArgument1 instanceof Comparable) {
                // Date is Comparable, so this orders by time, earlier first.
                if ((difference = ((Comparable)thisArgument1).compareTo(thatArgument1)) != 0) {
                    return difference;
                }
            // Else if not are not equal, then resort to hash codes.
            } else if (!thisArgument1.equals(thatArgument1)) {
                final int thisHashCode = thisArgument1.hashCode();
                final int otherHashCode = thatArgument1.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof GetPlaybackTokenResponse)) {
            return false;
        }
        final GetPlaybackTokenResponse that = (GetPlaybackTokenResponse)other;
        return internalEqualityCheck(this.getPlaybackToken(), that.getPlaybackToken())
        && internalEqualityCheck(this.getExpiration(), that.getExpiration());
    }

    /**
     * Returns the value of the expiration field.
     *
     * @return the field
     */
    public Date getExpiration() {
        return expiration;
    }

    /**
     * Returns the value of the playbackToken field.
     *
     * @return the field
     */
    public String getPlaybackToken() {
        return playbackToken;
    }

    /**
     * The class name seeds the hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.dmvideodeliveryservice.GetPlaybackTokenResponse");

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal responses hash alike.
        return internalHashCodeCompute(classNameHashCode, this.getPlaybackToken(), this.getExpiration());
    }

    /**
     * Sets the value of the expiration field.
     *
     * @param expiration the field to set
     */
    public void setExpiration(final Date expiration) {
        this.expiration = expiration;
    }

    /**
     * Sets the value of the playbackToken field.
     *
     * @param playbackToken the field to set
     */
    public void setPlaybackToken(final String playbackToken) {
        this.playbackToken = playbackToken;
    }
}
