/*
 * Defines BorderedBadgeElement as a BadgeElement with no fields of its own, adding only type
 * checks to equality and ordering and a class-name term to the hash. Its Builder narrows the
 * return types of the inherited with methods so chains end in a BorderedBadgeElement.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class BorderedBadgeElement
    extends BadgeElement
{
    private static final int classNameHashCode = internalHashCodeCompute(new Object[]{"Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElement"});

    public static BorderedBadgeElement.Builder builder() {
        return new BorderedBadgeElement.Builder();
    }

    private static int internalHashCodeCompute(final Object... objectToHash) {
        return Arrays.hashCode(objectToHash);
    }

    /**
     * Null gives -1, any object not of this type gives 1, and otherwise the BadgeElement
     * comparison decides.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    final SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof BorderedBadgeElement)) {
            return 1;
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object other) {
        // Checked from this side, a plain BadgeElement is never equal to a BorderedBadgeElement,
        // even with the same text and handlers.
        if (!(other instanceof BorderedBadgeElement)) {
            return false;
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // With no fields of its own, the class-name hash is what puts this class into the hash.
        return internalHashCodeCompute(new Object[]{super.hashCode(), classNameHashCode});
    }

    public static class Builder
        extends BadgeElement.Builder
    {

        public BorderedBadgeElement build() {
            final BorderedBadgeElement result = new BorderedBadgeElement();
            populate(result);
            return result;
        }

        protected void populate(final BorderedBadgeElement result) {
            super.populate(result);
        }

        /**
         * Overridden only to return this builder type, so withText or build can follow in the same
         * chain.
         */
        @Override
        public BorderedBadgeElement.Builder withOnItemSelected(final List<Method> onItemSelected) {
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        @Override
        public BorderedBadgeElement.Builder withText(final String text) {
            super.withText(text);
            return this;
        }

    }

}
