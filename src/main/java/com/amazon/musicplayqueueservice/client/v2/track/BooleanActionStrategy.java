package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

/**
 * This class extends AbstractActionStrategy and supplements it with a flag to determine if the action is available or not.
 */
public class BooleanActionStrategy extends AbstractActionStrategy {

    /**
     * Keeps this type's hashes apart from other strategies whose inherited fields are equal.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.BooleanActionStrategy");

    private boolean actionAvailable;

    public BooleanActionStrategy() {
        super();
    }

    /**
     * A builder gives an alternative to the no-argument constructor followed by setters.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * handle specific properties and default way to compare
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated AbstractActionStrategy o) {
        // Null sorts after this object.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else if (!(o instanceof BooleanActionStrategy)) {
            return 1;
        }
        BooleanActionStrategy other = ((BooleanActionStrategy) o);
        // false sorts before true; the parent comparison only runs when both flags match.
        if ((!this.isActionAvailable()) && other.isActionAvailable()) {
            return -1;
        } else if (this.isActionAvailable() && (!other.isActionAvailable())) {
            return 1;
        }
        return super.compareTo(o);
    }

    /**
     * compares the inherited properties via the parent and then the specific ones
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BooleanActionStrategy)) {
            return false;
        }
        BooleanActionStrategy other = ((BooleanActionStrategy) o);
        // The boolean flags are autoboxed to Boolean before the null-safe comparison.
        return (super.equals(o)
                && internalEqualityCheck(this.isActionAvailable(), other.isActionAvailable())
        );
    }

    public boolean isActionAvailable() {
        return actionAvailable;
    }

    /**
     * Returns a hash code value for the object. This method is supported for the benefit of hash tables such as those provided by <code>HashMap</code>.
     *
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // The flag is boxed to Boolean; Arrays.hashCode then uses its hash, 1231 for true and 1237
        // for false.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                isActionAvailable()
        );
    }

    public void setActionAvailable(boolean value) {
        actionAvailable = value;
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

    /**
     * The flag defaults to false when withActionAvailable is never called.
     */
    public static class Builder extends AbstractActionStrategy.Builder {
        protected boolean actionAvailable;

        public BooleanActionStrategy build() {
            BooleanActionStrategy strategy = new BooleanActionStrategy();
            // populate fills the inherited fields first through the parent builder, then sets the
            // flag.
            populate(strategy);
            return strategy;
        }

        protected void populate(BooleanActionStrategy strategy) {
            super.populate(strategy);
            strategy.setActionAvailable(this.actionAvailable);
        }

        public Builder withActionAvailable(boolean actionAvailable) {
            this.actionAvailable = actionAvailable;
            return this;
        }
    }
}
