/*
 * Badge element type that adds no fields of its own and differs from BadgeElement only in
 * identity: equals, hashCode and compareTo each require this concrete class, or mix it in, before
 * deferring to the parent. Instances come from the Builder, from
 * AccentOutlineBadgeElementDeserializer, or from the implicit no-arg constructor.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AccentOutlineBadgeElement extends BadgeElement {
    /**
     * The cached hash code for the class name of this SOA shape
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElement");

    public static AccentOutlineBadgeElement.Builder builder() {
        return new AccentOutlineBadgeElement.Builder();
    }

    /**
     * Computes a hash code over the given values
     *
     * @param hashables Each hashable may be null
     * @return The hash code value
     * @see Arrays#hashCode(java.lang.Object[])
     */
    private static int internalHashCodeCompute(Object...hashables) {
        // Arrays.hashCode starts at 1 and folds each value in as 31 * result + hash, using 0 for
        // null; for two values a and b this gives 31 * (31 + a) + b.
        return Arrays.hashCode(hashables);
    }

    @Override
    @Deprecated
    public int compareTo(
            @Deprecated SOAObject o) {
        // Returns -1 for null, 0 for the same instance and 1 for any object that is not this
        // class; only two instances of this class reach the parent's comparison.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof AccentOutlineBadgeElement)) {
            return 1;
        }

        return super.compareTo(o);
    }

    @Override
    public boolean equals(
            Object value) {
        // instanceof also rejects null; a subclass instance passes this check and leaves the
        // decision to the parent's equals.
        if (!(value instanceof AccentOutlineBadgeElement)) {
            return false;
        }

        return super.equals(value);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public static class Builder extends BadgeElement.Builder {
        public AccentOutlineBadgeElement build() {
            // Creates the instance, then populate copies the inherited builder settings onto it.
            AccentOutlineBadgeElement result = new AccentOutlineBadgeElement();
            populate(result);
            return result;
        }

        protected void populate(
                AccentOutlineBadgeElement obj) {
            super.populate(obj);
        }

        /**
         * Overridden only to narrow the return type, so chained calls keep this Builder.
         */
        @Override
        public AccentOutlineBadgeElement.Builder withOnItemSelected(List<Method> value) {
            super.withOnItemSelected(value);
            return this;
        }

        @Override
        public AccentOutlineBadgeElement.Builder withText(String value) {
            super.withText(value);
            return this;
        }
    }
}
