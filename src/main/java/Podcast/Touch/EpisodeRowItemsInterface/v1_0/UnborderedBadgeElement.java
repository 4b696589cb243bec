/*
 * A badge subtype that adds no fields of its own beyond BadgeElement's text and selection actions.
 * hashCode mixes a hash of this class's name into the parent's hash, and equals and compareTo
 * first check for this type before deferring to BadgeElement. The nested Builder narrows the
 * return types of the inherited with-methods so that chained calls end in a build that returns
 * this class.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Unbordered badge.
 */
public
class
UnborderedBadgeElement
    extends BadgeElement {

    /**
     * Hash of a one-element array holding the full class name, computed once and added to every
     * hashCode.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElement");

    public static Builder builder() {
        return new Builder();
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Combines the parent's field hash with the class-name hash in that order via Arrays.hashCode.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) { return -1; }
        if (other == this) { return 0; }
        // Any non-null object of another type compares as 1; objects of this type are ordered by
        // BadgeElement.
        if (!(other instanceof UnborderedBadgeElement)) { return 1; }
        return super.compareTo(other);
    }

    public boolean equals(Object other) {
        // Objects of other types, null among them, are never equal to this one.
        if (!(other instanceof UnborderedBadgeElement)) { return false; }
        return super.equals(other);
    }

    public static class Builder
        extends BadgeElement.Builder
    {

        protected void populate(UnborderedBadgeElement object) {
            super.populate(object);
        }

        /**
         * Each call returns a fresh element filled from the builder's current values.
         */
        public UnborderedBadgeElement build() {
            UnborderedBadgeElement rval = new UnborderedBadgeElement();
            this.populate(rval);
            return rval;
        }

        /**
         * Returns this builder under its own type so the chain can continue to build.
         */
        public UnborderedBadgeElement.Builder withOnItemSelected(List<Method> value) {
            super.withOnItemSelected(value);
            return this;
        }

        public UnborderedBadgeElement.Builder withText(String value) {
            super.withText(value);
            return this;
        }

    }
}
