/*
 * Defines the accent-outline kind of badge element. It adds no fields of its own and reuses text
 * and onItemSelected from BadgeElement. It only refines type checks and hashing so it is told
 * apart from other badge kinds. Instances are made through the nested Builder, whose build creates
 * the object and lets the BadgeElement builder copy the collected values onto it.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * <code>BadgeElement</code> with accent outline styling.
 */
public class AccentOutlineBadgeElement
    extends BadgeElement
{
    /**
     * Hash of the fully qualified class name, computed once. hashCode mixes it in so the class
     * name counts in every instance hash alongside the inherited field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElement");

    /**
     * Returns a builder for creating instances of AccentOutlineBadgeElement.
     * @return An instance of the builder for this object.
     */
    public static AccentOutlineBadgeElement.Builder builder() {
        return new AccentOutlineBadgeElement.Builder();
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        // Any other SOAObject, including another badge kind, compares as smaller than this one
        // (result 1). Only objects of this class go on to the field-by-field comparison in
        // BadgeElement.
        if (!(other instanceof AccentOutlineBadgeElement)) {
            return 1;
        }

        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        // Rejects other badge kinds before the inherited check on text and onItemSelected. From
        // this side, two badges with equal fields but different classes are unequal.
        if (!(other instanceof AccentOutlineBadgeElement)) {
            return false;
        }

        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    /**
     * A builder for creating an instance of the <code>AccentOutlineBadgeElement</code> class.
     */
    public static class Builder
        extends BadgeElement.Builder
    {
        /**
         * Builds the AccentOutlineBadgeElement object.
         *
         * @return A new AccentOutlineBadgeElement object.
         */
        public AccentOutlineBadgeElement build() {
            AccentOutlineBadgeElement result = new AccentOutlineBadgeElement();
            // Delegates to populate so every value set on the builder, including the
            // TemplateElement part, is copied onto the new instance.
            populate(result);
            return result;
        }

        protected void populate(AccentOutlineBadgeElement target) {
            super.populate(target);
        }

        /**
         * Overridden only to narrow the return type, so a chain such as
         * builder().withText(...).withOnItemSelected(...) still ends on this Builder, which has
         * build().
         */
        @Override
        public AccentOutlineBadgeElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        @Override
        public AccentOutlineBadgeElement.Builder withText(String text) {
            super.withText(text);
            return this;
        }

    }

}
