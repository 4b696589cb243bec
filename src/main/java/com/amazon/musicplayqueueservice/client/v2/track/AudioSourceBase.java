/*
 * A common base for audio source types that holds a single playerTarget string and supplies
 * equality, hashing and ordering on it. Subclasses compare their own fields first and then call
 * these methods, so playerTarget is the final tiebreaker in every subclass comparison. The class
 * is abstract, so only subclasses are instantiated.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

public abstract class AudioSourceBase implements Comparable<AudioSourceBase> {

    /**
     * This class-name hash is mixed into hashCode below, alongside playerTarget.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplayqueueservice.client.v2.track.AudioSourceBase");

    private String playerTarget;

    public AudioSourceBase() {
        super();
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated AudioSourceBase o) {
        // A null argument orders after this object, and the same instance compares as 0.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        }
        // Null playerTarget orders first. Two non-null values use String.compareTo: "a" against
        // "b" gives a negative value.
        if (this.getPlayerTarget() != o.getPlayerTarget()) {
            if (this.getPlayerTarget() == null) return -1;
            if (o.getPlayerTarget() == null) return 1;
            if (this.getPlayerTarget() instanceof Comparable) {
                int lastNonZeroDifference = ((Comparable) this.getPlayerTarget()).compareTo(o.getPlayerTarget());
                if (lastNonZeroDifference != 0) {
                    return lastNonZeroDifference;
                }
            } else if (!this.getPlayerTarget().equals(o.getPlayerTarget())) {
                int thisHashCode = this.getPlayerTarget().hashCode();
                int otherHashCode = o.getPlayerTarget().hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                } else if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // Equal or both-null playerTarget values compare as 0. The argument's concrete type is not
        // checked here.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any AudioSourceBase, whatever the subclass, and compares only playerTarget.
        // Subclasses add their own type check before calling this.
        if (!(o instanceof AudioSourceBase)) {
            return false;
        }
        AudioSourceBase other = ((AudioSourceBase) o);
        return (internalEqualityCheck(this.getPlayerTarget(), other.getPlayerTarget()));
    }

    public String getPlayerTarget() {
        return playerTarget;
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
        // Arrays.hashCode over the class constant and playerTarget. A null target contributes 0.
        return internalHashCodeCompute(
                classNameHashCode,
                getPlayerTarget()
        );
    }

    public void setPlayerTarget(String value) {
        playerTarget = value;
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Internal equality check
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return (first == second) || ((first != null) && first.equals(second));
    }
}
