package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

/**
 * Audio source given by a single url, on top of the inherited playerTarget.
 */
public class AudioUrl extends AudioSourceBase {

    /**
     * Keeps AudioUrl hashes apart from those of other subtypes whose inherited fields are equal.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplayqueueservice.client.v2.track.AudioUrl");

    private String url;

    public AudioUrl() {
        super();
    }

    /**
     * handle specific properties and default way to compare
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated AudioSourceBase o) {
        // Null sorts after this object.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else if (!(o instanceof AudioUrl)) {
            return 1;
        }
        AudioUrl other = ((AudioUrl) o);
        // Identity check: the same instance or two nulls fall through to the inherited comparison.
        if (this.getUrl() != other.getUrl()) {
            // A null url sorts before a non-null one.
            if (this.getUrl() == null) return -1;
            if (other.getUrl() == null) return 1;
            if (this.getUrl() instanceof Comparable) {
                int lastNonZeroDifference = ((Comparable) this.getUrl()).compareTo(other.getUrl());
                if (lastNonZeroDifference != 0) {
                    return lastNonZeroDifference;
                }
            } else if (!this.getUrl().equals(other.getUrl())) {
                int thisHashCode = this.getUrl().hashCode();
                int otherHashCode = other.getUrl().hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // handle inherited properties / call parent compareTo()
        return super.compareTo(o);
    }

    /**
     * compares the inherited properties via the parent and then the specific ones
     */
    @Override
    public boolean equals(Object o) {
        // The exact subtype is required, since the base equals would accept any AudioSourceBase.
        if (!(o instanceof AudioUrl)) {
            return false;
        }
        AudioUrl other = ((AudioUrl) o);
        return (super.equals(o)
                && internalEqualityCheck(this.getUrl(), other.getUrl())
        );
    }

    /**
     * Gets the value of the url property.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Returns a hash code value for the object. This method is supported for the benefit of hash
     * tables such as those provided by <code>HashMap</code>.
     *
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects always produce equal
        // hashes.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getUrl()
        );
    }

    /**
     * Sets the value of the url property.
     */
    public void setUrl(String value) {
        url = value;
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Internal equality check
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        // Null-safe: null only equals null.
        return (first == second) || ((first != null) && first.equals(second));
    }
}
