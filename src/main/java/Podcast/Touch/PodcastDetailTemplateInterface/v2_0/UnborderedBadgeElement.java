package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * A BadgeElement with no fields of its own. The class name is mixed into hashCode to separate it
 * from other badge types.
 */
public class UnborderedBadgeElement extends BadgeElement {
    /**
     * This is computed once so every hashCode call reuses the class-name hash.
     */
    private static final int classNameHashCode = UnborderedBadgeElement
            .internalHashCodeCompute(
                    UnborderedBadgeElement.class.getCanonicalName());

    /**
     * @return a new builder for an UnborderedBadgeElement
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * This method is designed to provide a uniform way of computing a hash
     * code for a varargs of fields, or a set of fields.
     *
     * @param fields the fields to generate the hash code for
     * @return the hash code computed for the fields specified.  Returns 0
     * if no fields are provided (as per the contract of Arrays.hashCode)
     */
    private static int internalHashCodeCompute(final Object... fields) {
        //
        // Delegate straight to the Arrays of Hash Code
        //
        return Arrays.hashCode(fields);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        // A null argument sorts this object first.
        if (o == null) {
            return -1;
        }

        if (o == this) {
            return 0;
        }

        // Other SOAObject types sort after this one. Only same-class objects reach the base
        // comparison.
        if (!(o instanceof UnborderedBadgeElement)) {
            return 1;
        }

        return super.compareTo(o);
    }

    /**
     * @return true if o is an UnborderedBadgeElement
     * instance and super is equal.
     */
    @Override
    public boolean equals(final Object o) {
        // Subclass instances pass this check, so equality then rests on super.equals alone.
        if (!(o instanceof UnborderedBadgeElement)) {
            return false;
        }

        return super.equals(o);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        //
        // Compute our atomic field list
        //
        final Object[] hashCodes = {
            super.hashCode(),
            classNameHashCode
        };

        // Arrays.hashCode combines the base hash with the class-name hash.
        return internalHashCodeCompute(hashCodes);
    }

    /**
     * Builder for the UnborderedBadgeElement
     */
    public static class Builder extends
            BadgeElement.Builder {

        /**
         * Builds a new UnborderedBadgeElement populated from this builder.
         *
         * @return the new UnborderedBadgeElement
         */
        @Override
        public UnborderedBadgeElement build() {
            final UnborderedBadgeElement returnObject =
                    new UnborderedBadgeElement();

            // Copies the onItemSelected and text values set on the base builder.
            populate(returnObject);

            return returnObject;
        }

        /**
         * Populate the given object with the values of this builder
         *
         * @param objectToPopulate The object to populate
         */
        protected void populate(final UnborderedBadgeElement objectToPopulate) {
            super.populate(objectToPopulate);
        }

        /**
         * @param onItemSelected List of Methods to process on this
         *                       component when it is selected.
         * @return This builder to enable a fluid interface.
         */
        @Override
        public Builder withOnItemSelected(List<Method> onItemSelected) {
            // Overridden only to return this Builder type for chaining.
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        /**
         * @param text The text this badge displays.
         * @return This builder to enable a fluid interface.
         */
        @Override
        public Builder withText(String text) {
            super.withText(text);
            return this;
        }
    }
}
