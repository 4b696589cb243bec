package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

public abstract class AbstractActionStrategy
        implements
        Comparable<AbstractActionStrategy> {

    /**
     * The hash of the fully qualified class name is computed once and shared by every instance, so
     * all instances hash alike.
     */
    private final static int classNameHashCode = AbstractActionStrategy.internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.AbstractActionStrategy");

    private static int internalHashCodeCompute(
            final java.lang.Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders null before any instance and treats every non-null instance as equal, since the class
     * has no fields to compare.
     */
    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            final com.amazon.musicplayqueueservice.client.v2.track.AbstractActionStrategy that) {
        if (that == null) {
            return -1;
        }

        return 0;
    }

    /**
     * Any instance of this type or a subclass is equal to any other, because there is no state to
     * tell them apart.
     */
    @Override
    public boolean equals(final java.lang.Object thatObject) {
        // Step 1: Do your class equality first
        if (!(thatObject instanceof com.amazon.musicplayqueueservice.client.v2.track.AbstractActionStrategy)) {
            return false;
        }

        // Step 2: if your direct superclass is object, then skip to Step 3
        // Step 3: nothing else to check; return true.
        return true;
    }

    /**
     * Depends only on the class-name constant, so every instance returns the same value, which
     * agrees with equals.
     */
    @Override
    public int hashCode() {
        // Step 1: Include hash code for auto generated class name
        // Step 2: If its direct parent is Object, then skip to Step 3
        // Step 3: Include hashCode to prime
        return AbstractActionStrategy.internalHashCodeCompute(classNameHashCode);
    }

    public static abstract class Builder {
        /**
         * Subclass builders call this to fill inherited state; it does nothing because this type
         * has no fields.
         */
        protected void populate(
                final com.amazon.musicplayqueueservice.client.v2.track.AbstractActionStrategy objectToPopulate)
        {
        }
    }
}
