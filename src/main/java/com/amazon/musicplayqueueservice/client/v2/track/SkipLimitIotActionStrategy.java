/*
 * A strategy node that holds two nested strategies, one for when skips remain and one for when the
 * skip limit is reached, plus the name of the IoT thing shadow that stores the skip count. equals,
 * hashCode and compareTo extend the superclass versions with these three fields. The nested
 * strategies are compared, hashed and checked for equality through their own methods, so each of
 * these calls walks down the whole strategy tree. SkipLimitIotActionStrategyDeserializer builds
 * instances from JSON through the setters.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

/**
 * A strategy that performs operations based on the current count of skips that have occurred for a specific known playback context.
 *
 */
public class SkipLimitIotActionStrategy extends AbstractActionStrategy {

    /**
     * Mixes the class name into hashCode, computed the same way as in the other generated types:
     * 31 plus the hash of the name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.SkipLimitIotActionStrategy");

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by the skips-remaining strategy, the thing shadow name and then the
     * no-skips-remaining strategy, with null before non-null, and leaves any remaining tie to the
     * superclass compareTo. A null argument returns -1, and a strategy of any other type returns
     * 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final AbstractActionStrategy other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // The type check comes before any field, so a strategy of another type is never compared
        // field by field.
        if (!(other instanceof SkipLimitIotActionStrategy)) {
            return 1;
        }
        final SkipLimitIotActionStrategy otherTyped = (SkipLimitIotActionStrategy) other;
            final AbstractActionStrategy lhsSkipsRemainingActionStrategy = getSkipsRemainingActionStrategy();
            final AbstractActionStrategy rhsSkipsRemainingActionStrategy = otherTyped.getSkipsRemainingActionStrategy();

            if (lhsSkipsRemainingActionStrategy != rhsSkipsRemainingActionStrategy) {

                if (lhsSkipsRemainingActionStrategy == null) {
                    return -1;
                }
                if (rhsSkipsRemainingActionStrategy == null) {
                    return 1;
                }
                // AbstractActionStrategy declares compareTo, so a nested strategy normally takes
                // this branch and the comparison recurses down the strategy tree; the nested
                // strategies must not form a cycle, or the recursion would not end.
                if (lhsSkipsRemainingActionStrategy instanceof Comparable<?>) {
                    int result = ((Comparable) lhsSkipsRemainingActionStrategy).compareTo(rhsSkipsRemainingActionStrategy);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsSkipsRemainingActionStrategy.equals(rhsSkipsRemainingActionStrategy)) {
                    int lhsCode = lhsSkipsRemainingActionStrategy.hashCode();
                    int rhsCode = rhsSkipsRemainingActionStrategy.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else if (lhsCode > rhsCode) {
                        return 1;
                    }
                }
            }
            final String lhsThingShadowName = getThingShadowName();
            final String rhsThingShadowName = otherTyped.getThingShadowName();

            if (lhsThingShadowName != rhsThingShadowName) {

                if (lhsThingShadowName == null) {
                    return -1;
                }
                if (rhsThingShadowName == null) {
                    return 1;
                }
                // Lexicographic String order, e.g. "kitchen" sorts before "livingRoom".
                if (lhsThingShadowName instanceof Comparable<?>) {
                    int result = ((Comparable<String>) lhsThingShadowName).compareTo(rhsThingShadowName);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsThingShadowName.equals(rhsThingShadowName)) {
                    int lhsCode = lhsThingShadowName.hashCode();
                    int rhsCode = rhsThingShadowName.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else if (lhsCode > rhsCode) {
                        return 1;
                    }
                }
            }
            final AbstractActionStrategy lhsNoSkipsRemainingActionStrategy = getNoSkipsRemainingActionStrategy();
            final AbstractActionStrategy rhsNoSkipsRemainingActionStrategy = otherTyped.getNoSkipsRemainingActionStrategy();

            if (lhsNoSkipsRemainingActionStrategy != rhsNoSkipsRemainingActionStrategy) {

                if (lhsNoSkipsRemainingActionStrategy == null) {
                    return -1;
                }
                if (rhsNoSkipsRemainingActionStrategy == null) {
                    return 1;
                }
                if (lhsNoSkipsRemainingActionStrategy instanceof Comparable<?>) {
                    int result = ((Comparable) lhsNoSkipsRemainingActionStrategy).compareTo(rhsNoSkipsRemainingActionStrategy);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsNoSkipsRemainingActionStrategy.equals(rhsNoSkipsRemainingActionStrategy)) {
                    int lhsCode = lhsNoSkipsRemainingActionStrategy.hashCode();
                    int rhsCode = rhsNoSkipsRemainingActionStrategy.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else if (lhsCode > rhsCode) {
                        return 1;
                    }
                }
            }
        // Reached only when all three fields tie; the superclass comparison then decides the
        // result.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object o) {
        // Requires this type or a subclass. The superclass equals gives the starting value, so the
        // inherited state must match too.
        if (!(o instanceof SkipLimitIotActionStrategy)) {
            return false;
        }
        final SkipLimitIotActionStrategy rhs = (SkipLimitIotActionStrategy) o;
        boolean result = super.equals(o);
                result = result && internalEqualityCheck(getSkipsRemainingActionStrategy(), rhs.getSkipsRemainingActionStrategy());
                result = result && internalEqualityCheck(getThingShadowName(), rhs.getThingShadowName());
                result = result && internalEqualityCheck(getNoSkipsRemainingActionStrategy(), rhs.getNoSkipsRemainingActionStrategy());
        return result;
    }

    /**
     * @return Strategy to be performed if the skip limit has been reached.
     */
    public AbstractActionStrategy getNoSkipsRemainingActionStrategy() {
        return noSkipsRemainingActionStrategy;
    }

    /**
     * @return Strategy to be performed if the skip limit has not been reached.
     */
    public AbstractActionStrategy getSkipsRemainingActionStrategy() {
        return skipsRemainingActionStrategy;
    }

    /**
     * @return Name of the IoT thing shadow used to store the current skip count.
     */
    public String getThingShadowName() {
        return thingShadowName;
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash, then adds the class salt and the three fields in the
        // order equals checks them, so equal instances hash alike as long as the superclass does
        // the same.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getSkipsRemainingActionStrategy(),
            getThingShadowName(),
            getNoSkipsRemainingActionStrategy());
    }

    /**
     * @param noSkipsRemainingActionStrategy Strategy to be performed if the skip limit has been reached.
     */
    public void setNoSkipsRemainingActionStrategy(final AbstractActionStrategy noSkipsRemainingActionStrategy) {
        this.noSkipsRemainingActionStrategy = noSkipsRemainingActionStrategy;
    }

    /**
     * @param skipsRemainingActionStrategy Strategy to be performed if the skip limit has not been reached.
     */
    public void setSkipsRemainingActionStrategy(final AbstractActionStrategy skipsRemainingActionStrategy) {
        this.skipsRemainingActionStrategy = skipsRemainingActionStrategy;
    }

    /**
     * @param thingShadowName Name of the IoT thing shadow used to store the current skip count.
     */
    public void setThingShadowName(final String thingShadowName) {
        this.thingShadowName = thingShadowName;
    }

    /**
     * Null until set; compareTo puts a null strategy before any non-null one.
     */
    private AbstractActionStrategy noSkipsRemainingActionStrategy;

    private AbstractActionStrategy skipsRemainingActionStrategy;

    /**
     * Compared with String.compareTo and hashed with String.hashCode.
     */
    private String thingShadowName;
}
