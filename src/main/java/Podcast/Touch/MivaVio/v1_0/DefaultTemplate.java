/*
 * A Template subtype that adds no fields of its own and differs from its parent only in its type.
 * equals and compareTo require a DefaultTemplate before deferring to Template, and hashCode mixes
 * in a class-name hash. The Builder narrows the parent's with* methods so that chains keep
 * returning DefaultTemplate.Builder.
 */
package Podcast.Touch.MivaVio.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class DefaultTemplate
    extends Template
{

    /**
     * Equals 31 plus the String hash of the qualified name; it is folded into hashCode so that a
     * DefaultTemplate hashes differently from another Template type with the same inherited state
     * in most cases.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.MivaVio.v1_0.DefaultTemplate");

    public static DefaultTemplate.Builder builder() {
        return new DefaultTemplate.Builder();
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Returns -1 for null, 0 for the same instance and 1 for any other type;
     * otherwise defers to the parent comparison.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof DefaultTemplate)) {
            return  1;
        }
        return super.compareTo(object);
    }

    /**
     * Rejects anything that is not a DefaultTemplate, then compares only inherited state, since
     * this class has none of its own.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DefaultTemplate)) {
            return false;
        }
        return super.equals(object);
    }

    /**
     * Mixes the inherited hash with the class-name hash through Arrays.hashCode.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    /**
     * Each with* override lets the parent builder store the value and returns this typed as
     * DefaultTemplate.Builder, so a chain ends in build() returning a DefaultTemplate without a
     * cast.
     */
    public static class Builder
        extends Template.Builder
    {


        public DefaultTemplate build() {
            DefaultTemplate c = new DefaultTemplate();
            populate(c);
            return c;
        }

        /**
         * With no fields of its own, populate only applies the inherited settings.
         */
        protected void populate(DefaultTemplate c) {
            super.populate(c);
        }

        @Override
        public DefaultTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        @Override
        public DefaultTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public DefaultTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public DefaultTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public DefaultTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public DefaultTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }

}
