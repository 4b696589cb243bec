/*
 * Defines a Template that adds no fields and differs only in type. Equality and ordering first
 * require the other object to be a DefaultTemplate, and hashCode mixes in a constant computed from
 * the class name. Its Builder overrides the inherited setters so that chained calls keep returning
 * DefaultTemplate.Builder.
 */
package Podcast.Desktop.MivaVio.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class DefaultTemplate extends Template {
    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the String hash of the class name.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.MivaVio.v1_0.DefaultTemplate");

    public static Builder builder() {
        return new Builder();
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject soaObject) {
        // A null argument gives -1 and any non-DefaultTemplate gives 1; only two DefaultTemplates
        // reach Template's comparison.
        if (soaObject == null) {
            return -1;
        }

        if (soaObject == this) {
            return 0;
        }

        if (!(soaObject instanceof DefaultTemplate)) {
            return 1;
        }

        return super.compareTo(soaObject);
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(object instanceof DefaultTemplate)) {
            return false;
        }

        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // With a = super.hashCode() and b = classNameHashCode, Arrays.hashCode gives 31*(31+a)+b,
        // that is 961 + 31a + b.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    

    public static class Builder extends Template.Builder {

        public DefaultTemplate build() {
            final DefaultTemplate defaultTemplate = new DefaultTemplate();
            populate(defaultTemplate);
            return defaultTemplate;
        }

        protected void populate(final DefaultTemplate defaultTemplate) {
            super.populate(defaultTemplate);
        }

        /**
         * Each override only narrows the return type to this Builder, so a chain such as
         * builder().withLaunchMode(m).build() still ends in this build() and yields a
         * DefaultTemplate.
         */
        @Override
        public Builder withCacheSeconds(final Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        @Override
        public Builder withLaunchMode(final String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public Builder withOnBound(final List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public Builder withOnCreated(final List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public Builder withOnDismissed(final List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }
}
