/*
 * A BadgeElement subtype that adds no fields of its own. Its compareTo, equals and hashCode add
 * only a type check and a class-name hash on top of BadgeElement's behaviour. Builder overrides
 * withOnItemSelected and withText so that chained calls keep returning this Builder type, and
 * build creates this type.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class LightUnborderedBadgeElement
    extends BadgeElement
{

    /**
     * Hash of the class-name string, computed once and mixed into hashCode as this type's
     * constant.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElement");

    public static LightUnborderedBadgeElement.Builder builder() {
        return new LightUnborderedBadgeElement.Builder();
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        // A null other gives -1 and an object of another type gives 1; for two instances of this
        // type, BadgeElement's comparison decides the order.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof LightUnborderedBadgeElement)) {
            return 1;
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // The other object must be this type, which also rejects null; BadgeElement's equals then
        // compares the inherited fields.
        if (!(other instanceof LightUnborderedBadgeElement)) {
            return false;
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Parent hash first, then the class constant; the fields used are the same ones equals
        // compares through the parent.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }


    public static class Builder
        extends BadgeElement.Builder
    {


        @Override
        public LightUnborderedBadgeElement build() {
            // Each call creates a fresh instance, so one Builder can produce several elements.
            LightUnborderedBadgeElement result = new LightUnborderedBadgeElement();
            populate(result);
            return result;
        }

        /**
         * Adds nothing beyond the parent's populate; it takes this narrower type so build can pass
         * its own result.
         */
        protected void populate(final LightUnborderedBadgeElement result) {
            super.populate(result);
        }

        @Override
        public LightUnborderedBadgeElement.Builder withOnItemSelected(final List<Method> onItemSelected) {
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        @Override
        public LightUnborderedBadgeElement.Builder withText(final String text) {
            super.withText(text);
            return this;
        }

    }

}
