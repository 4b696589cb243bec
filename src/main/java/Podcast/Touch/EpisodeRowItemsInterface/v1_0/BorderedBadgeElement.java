/*
 * A BadgeElement subtype that adds no fields of its own; it exists as a distinct type. Its builder
 * narrows the inherited setters' return type so that chained calls can end in a build that returns
 * this type. compareTo and equals reject other types and otherwise defer entirely to BadgeElement.
 * hashCode mixes in a class-name hash, so a plain BadgeElement with the same values hashes
 * differently.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class BorderedBadgeElement extends BadgeElement {

    /**
     * Equals 31 + the hashCode of the class-name string; it is added to the parent hash in
     * hashCode.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElement");

    public static BorderedBadgeElement.Builder builder() {
        return new BorderedBadgeElement.Builder();
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated SOAObject object) {
        if (object == null) {
            return (-1);
        }
        if (object == this) {
            return 0;
        }
        // A non-matching type sorts after this object (1) and null sorts it first (-1); for two
        // instances of this type the parent compareTo decides the order.
        if ((object instanceof BorderedBadgeElement) == false) {
            return 1;
        }
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object object) {
        // Rejects any object that is not of this type, including null, before the parent equality
        // check runs.
        if ((object instanceof BorderedBadgeElement) == false) {
            return false;
        }
        return super.equals(object);
    }

    @Override
    @SuppressWarnings("PMD.SimplifyBooleanReturns")
    public int hashCode() {
        // The parent hash and the class-name hash are combined by Arrays.hashCode in that order.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public static class Builder
        extends BadgeElement.Builder
    {

        public BorderedBadgeElement build() {
            final BorderedBadgeElement result = new BorderedBadgeElement();
            populate(result);
            return result;
        }

        /**
         * This type has no fields of its own, so all copying is done by the parent builder's
         * populate.
         */
        protected void populate(BorderedBadgeElement result) {
            super.populate(result);
        }

        /**
         * Each override returns this builder's own type, so a chain such as withText(...).build()
         * yields a BorderedBadgeElement rather than the parent type.
         */
        public BorderedBadgeElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        public BorderedBadgeElement.Builder withText(String text) {
            super.withText(text);
            return this;
        }

    }

}
