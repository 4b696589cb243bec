/*
 * Value object for one playable entry: an identifier, a metrics-context string and an optional
 * shuffled index. equals, hashCode and compareTo all use the three fields, read through getters,
 * in the order metricsContextIdentifier, id, shuffledIndex. PlayableEntitySerializer writes the
 * fields in that same order. Only id has a setter in this class.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import com.amazon.musicplayqueueservice.client.v2.common.AbstractPlayableEntityIdentifier;

import java.util.Arrays;

public class PlayableEntity
    implements
        Comparable<PlayableEntity>
{
    /**
     * Equals 31 plus the hash of the class-name string, because Arrays.hashCode of a one-element
     * array is 31 × 1 plus the element's hash. hashCode uses it as its first element.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.queue.PlayableEntity");
    private AbstractPlayableEntityIdentifier id;
    private String metricsContextIdentifier;
    private Integer shuffledIndex;

    /**
     * Two nulls are equal, null against non-null is not, and otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which boxes the int seed to an Integer (whose hash is
     * its own value) and treats null fields as 0.
     */
    private static int internalHashCodeCompute(final Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    @Deprecated
    public int compareTo(@Deprecated final PlayableEntity other) {
        // A null argument sorts after this object, so the result is -1 rather than an exception.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        int tempDiff;
        {
            final String commonObj1;
            final String commonObj2;
            commonObj1 = this.getMetricsContextIdentifier();
            commonObj2 = other.getMetricsContextIdentifier();
            // The same reference or both null counts as a tie. A null field sorts first, and two
            // non-null strings compare lexicographically, so "a" against "b" returns a negative
            // number.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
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
        {
            final AbstractPlayableEntityIdentifier commonObj1;
            final AbstractPlayableEntityIdentifier commonObj2;
            commonObj1 = this.getId();
            commonObj2 = other.getId();
            // The id is cast to raw Comparable only when the instance implements it. Otherwise the
            // fallback orders unequal ids by hash code and treats equal hash codes as a tie.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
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
            // Checked after the other two fields, so the shuffled index only decides between
            // entries whose metrics context and id tie.
            final Integer commonObj1;
            final Integer commonObj2;
            commonObj1 = this.getShuffledIndex();
            commonObj2 = other.getShuffledIndex();
            // This is a reference comparison on boxed Integers. Two distinct objects holding the
            // same value pass this test, but compareTo then returns 0, so the result is still a
            // tie.
            if (commonObj1 != commonObj2) {
                if (commonObj1 == null) {
                    return -1;
                }
                if (commonObj2 == null) {
                    return 1;
                }
                // Integer is always Comparable, so the hash-code fallback is never taken here.
                // Numeric order applies: 3 against 7 gives a negative result.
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
        // Reached only when every field ties.
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof PlayableEntity)) {
            return false;
        }
        final PlayableEntity castedOther =((PlayableEntity) other);
        // Fields are checked in the same order as compareTo, and && stops at the first mismatch.
        return (((internalEqualityCheck(this.getMetricsContextIdentifier(), castedOther.getMetricsContextIdentifier()))&&(internalEqualityCheck(this.getId(), castedOther.getId())))&&(internalEqualityCheck(this.getShuffledIndex(), castedOther.getShuffledIndex())));
    }

    public AbstractPlayableEntityIdentifier getId() {
        return id;
    }

    public String getMetricsContextIdentifier() {
        return metricsContextIdentifier;
    }

    public Integer getShuffledIndex() {
        return shuffledIndex;
    }

    @Override
    public int hashCode() {
        // With every field null, this is (31 + classNameHashCode) × 29791. A non-null
        // shuffledIndex adds its int value as the last term.
        return internalHashCodeCompute(classNameHashCode, this.getMetricsContextIdentifier(), this.getId(), this.getShuffledIndex());
    }

    public void setId(AbstractPlayableEntityIdentifier id) {
        this.id = id;
    }
}
