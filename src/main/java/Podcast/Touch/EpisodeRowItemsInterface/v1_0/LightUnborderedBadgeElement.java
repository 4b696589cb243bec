/*
 * A badge subtype that adds no fields of its own: its text and selection actions come from
 * BadgeElement. hashCode mixes a hash of this class's name into the parent's hash, and equals and
 * compareTo first check for this type before deferring to BadgeElement. The nested Builder
 * re-declares the parent's with-methods so that chained calls keep this builder's type and end in
 * build, which returns this class.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Light unbordered badge.
 */
public
class
LightUnborderedBadgeElement
    extends BadgeElement {

    /**
     * Computed once, from a one-element array holding the full class name; it is added to every
     * hashCode so the type as well as the field values feeds the hash.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElement");

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Arrays.hashCode combines the values in order, as 31 times the running hash plus each
     * element's hash, starting from 1.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Hashes the pair of the parent's field hash and the class-name hash.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) { return -1; }
        if (other == this) { return 0; }
        // Any non-null object that is not of this type compares as 1, meaning this one sorts after
        // it.
        if (!(other instanceof LightUnborderedBadgeElement)) { return 1; }
        return super.compareTo(other);
    }

    public boolean equals(Object other) {
        // Only objects of this type or its subclasses can be equal; their field values are then
        // compared by BadgeElement.
        if (!(other instanceof LightUnborderedBadgeElement)) { return false; }
        return super.equals(other);
    }

    public static class Builder
        extends BadgeElement.Builder
    {

        protected void populate(LightUnborderedBadgeElement object) {
            super.populate(object);
        }

        /**
         * Each call creates a new element and copies the builder's current values into it through
         * populate.
         */
        public LightUnborderedBadgeElement build() {
            LightUnborderedBadgeElement rval = new LightUnborderedBadgeElement();
            this.populate(rval);
            return rval;
        }

        /**
         * Overridden only to narrow the return type, so the chain does not drop back to
         * BadgeElement.Builder.
         */
        public LightUnborderedBadgeElement.Builder withOnItemSelected(List<Method> value) {
            super.withOnItemSelected(value);
            return this;
        }

        public LightUnborderedBadgeElement.Builder withText(String value) {
            super.withText(value);
            return this;
        }

    }
}
