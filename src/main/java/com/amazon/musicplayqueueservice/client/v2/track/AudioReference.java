/*
 * A data object for an audio source that is addressed by source, token and identifier strings,
 * layered on the playerTarget held by AudioSourceBase. Its equals, hashCode and compareTo each
 * handle the three local fields and then defer to the parent, so equality and ordering cover all
 * four strings. Two instances are equal only when both are AudioReference objects with matching
 * playerTarget, source, token and identifier values, null matching null. The hash mixes the parent
 * hash, a per-class constant and the three fields. This keeps it consistent with equals.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

public class AudioReference extends AudioSourceBase {

    /**
     * A constant derived from the fully qualified class name, which is 31 + that string's
     * hashCode. Mixing it into hashCode separates this type's hashes from those of sibling
     * subclasses whose field values happen to match.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplayqueueservice.client.v2.track.AudioReference");

    private String source;

    private String token;

    private String identifier;

    public AudioReference() {
        super();
    }

    /**
     * handle specific properties and default way to compare
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated AudioSourceBase o) {
        // A null argument orders after this object, and any AudioSourceBase that is not an
        // AudioReference orders before it (result 1). Only two AudioReference objects reach the
        // field-by-field comparison.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else if (!(o instanceof AudioReference)) {
            return 1;
        }
        AudioReference other = ((AudioReference) o);
        // Fields are compared in the order source, token, identifier, and then playerTarget
        // through super. The first difference decides the result. Null orders before non-null: if
        // this source is null and the other's is "x", the result is -1.
        if (this.getSource() != other.getSource()) {
            if (this.getSource() == null) return -1;
            if (other.getSource() == null) return 1;
            if (this.getSource() instanceof Comparable) {
                // For two different strings, the result is String.compareTo. For example, "a"
                // against "b" gives a negative value and returns at once. A zero result falls
                // through to the token comparison.
                int lastNonZeroDifference = ((Comparable) this.getSource()).compareTo(other.getSource());
                if (lastNonZeroDifference != 0) {
                    return lastNonZeroDifference;
                }
            } else if (!this.getSource().equals(other.getSource())) {
                int thisHashCode = this.getSource().hashCode();
                int otherHashCode = other.getSource().hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // Same null-first, then natural-order rule, applied to token only when the sources
        // compared equal.
        if (this.getToken() != other.getToken()) {
            if (this.getToken() == null) return -1;
            if (other.getToken() == null) return 1;
            if (this.getToken() instanceof Comparable) {
                int lastNonZeroDifference = ((Comparable) this.getToken()).compareTo(other.getToken());
                if (lastNonZeroDifference != 0) {
                    return lastNonZeroDifference;
                }
            } else if (!this.getToken().equals(other.getToken())) {
                int thisHashCode = this.getToken().hashCode();
                int otherHashCode = other.getToken().hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // The identifier is the last local tiebreaker before playerTarget.
        if (this.getIdentifier() != other.getIdentifier()) {
            if (this.getIdentifier() == null) return -1;
            if (other.getIdentifier() == null) return 1;
            if (this.getIdentifier() instanceof Comparable) {
                int lastNonZeroDifference = ((Comparable) this.getIdentifier()).compareTo(other.getIdentifier());
                if (lastNonZeroDifference != 0) {
                    return lastNonZeroDifference;
                }
            } else if (!this.getIdentifier().equals(other.getIdentifier())) {
                int thisHashCode = this.getIdentifier().hashCode();
                int otherHashCode = other.getIdentifier().hashCode();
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
        // The instanceof test also rejects null.
        if (!(o instanceof AudioReference)) {
            return false;
        }
        AudioReference other = ((AudioReference) o);
        // super.equals compares playerTarget first. The && chain stops at the first mismatching
        // field.
        return (super.equals(o)
                && internalEqualityCheck(this.getSource(), other.getSource())
                && internalEqualityCheck(this.getToken(), other.getToken())
                && internalEqualityCheck(this.getIdentifier(), other.getIdentifier())
        );
    }

    /**
     * Gets the value of the identifier property.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Gets the value of the source property.
     */
    public String getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns a hash code value for the object. This method is supported for
     * the benefit of hash tables such as those provided by
     * <code>HashMap</code>.
     *
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // The hash uses the same four strings as equals, so equal objects hash alike. Null fields
        // contribute 0 inside Arrays.hashCode.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getSource(),
                getToken(),
                getIdentifier()
        );
    }

    /**
     * Sets the value of the identifier property.
     */
    public void setIdentifier(String value) {
        identifier = value;
    }

    /**
     * Sets the value of the source property.
     */
    public void setSource(String value) {
        source = value;
    }

    public void setToken(String value) {
        this.token = value;
    }

    /**
     * Arrays.hashCode folds the elements as 31 * acc + element hash, starting from 1. A null
     * element adds 0.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Internal equality check
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        // Null-safe equality. Two nulls are equal, and a null is never equal to a non-null value.
        return (first == second) || ((first != null) && first.equals(second));
    }
}
