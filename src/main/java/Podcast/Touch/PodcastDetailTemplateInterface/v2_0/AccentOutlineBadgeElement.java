package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * A badge element drawn with an accent outline.
 */
public class AccentOutlineBadgeElement extends BadgeElement {
    /**
     * Mixed into hashCode so hashes differ from other BadgeElement types with equal fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElement");

    /**
     * Constructs and returns a builder which can be used to build an instance of this class.
     * @return {@link Builder}
     */
    public static AccentOutlineBadgeElement.Builder builder() {
        return new AccentOutlineBadgeElement.Builder();
    }
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }
    /**
     * Compares this object with the specified object for order. Returns a negative integer,
     * zero, or a positive integer as this object is less than, equal to, or greater than the
     * specified object. If the specified object is null, this instance must be "less" than the
     * specified object as per the definition of Comparable.
     *
     * @param obj The object to be compared.
     * @return A negative integer, zero, or a positive integer as this object is less than, equal to, or
     * greater than the specified object.
     * @see java.lang.Comparable#compareTo
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        // Null sorts after every instance.
        if (obj == null) {
            return -1; 
        }
        if (obj == this) {
            return 0; 
        }
        // Other types sort first; only same-type instances go on to compare the inherited fields.
        if (!(obj instanceof AccentOutlineBadgeElement)) {
            return 1; 
        }
        return super.compareTo(obj);
    }

    /**
     * Compares this object with the specified object and returns
     * true if they are equal.
     *
     * @param obj The object to be compared.
     * @return True if the instances are equal, otherwise false.
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof check also rejects null; the badge fields are compared by the parent
        // class.
        if (!(obj instanceof AccentOutlineBadgeElement)) {
            return false;
        } 
        // Since this class has no member variables, there is nothing more to check for equality.
        return super.equals(obj);
    }

    /**
     * Returns a hash code value for this object.
     *
     * @return An integer hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Combines the inherited hash with the class marker so equal instances hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    /**
     * Creates an instance of a {@link AccentOutlineBadgeElement}
     * @see AccentOutlineBadgeElement
     */
    static public class Builder
        extends BadgeElement.Builder
    {
        /**
         * Builds an instance of {@link AccentOutlineBadgeElement}
         * @return The built {@link AccentOutlineBadgeElement}
         */
        @Override
        public AccentOutlineBadgeElement build() {
            // Each build returns a new instance filled from the current builder values.
            AccentOutlineBadgeElement obj = new AccentOutlineBadgeElement();
            populate(obj);
            return obj;
        }

        /**
         * Populates {@link AccentOutlineBadgeElement}
         * @param obj {@link AccentOutlineBadgeElement}
         */
        protected void populate(AccentOutlineBadgeElement obj) {
            super.populate(obj);
        }

        /**
         * Sets <tt>onItemSelected</tt> on the built {@link AccentOutlineBadgeElement}
         * @param onItemSelected
         *     Methods invoked when the element is selected.
         * @return The updated builder
         */
        @Override
        public Builder withOnItemSelected(List<Method> onItemSelected) {
            // Overridden only to narrow the return type for chaining.
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        /**
         * Sets <tt>text</tt> on the built {@link AccentOutlineBadgeElement}
         * @param text
         *     Badge content.
         * @return The updated builder
         */
        @Override
        public Builder withText(String text) {
            // Like withOnItemSelected, this only narrows the return type for chaining.
            super.withText(text);
            return this;
        }

    }

}
