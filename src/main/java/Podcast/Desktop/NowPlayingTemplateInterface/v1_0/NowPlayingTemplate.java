/*
 * Defines a Template subtype with no fields of its own. Its Builder overrides the inherited
 * setters for cacheSeconds, launchMode and the four Method lists (onBound, onCreated, onDismissed,
 * onViewed). Each override returns this concrete Builder so chained calls keep building a
 * NowPlayingTemplate. equals and compareTo check the runtime type before deferring to Template.
 * hashCode mixes the inherited hash with a hash of the class name.
 */
package Podcast.Desktop.NowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

public class NowPlayingTemplate extends Template {

    /**
     * Computed once at class load from the fully qualified class name and combined into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate");

    public static class Builder extends Template.Builder {
        public NowPlayingTemplate build() {
            // Each call makes a new instance and copies the builder's current values into it. The
            // builder can be reused afterwards.
            NowPlayingTemplate object = new NowPlayingTemplate();
            populate(object);
            return object;
        }

        protected void populate(NowPlayingTemplate object) {
            super.populate(object);
        }

        @Override
        public Builder withCacheSeconds(Long value) {
            super.withCacheSeconds(value);
            return this;
        }

        @Override
        public Builder withLaunchMode(String value) {
            super.withLaunchMode(value);
            return this;
        }

        @Override
        public Builder withOnBound(java.util.List<Method> value) {
            super.withOnBound(value);
            return this;
        }

        @Override
        public Builder withOnCreated(java.util.List<Method> value) {
            super.withOnCreated(value);
            return this;
        }

        @Override
        public Builder withOnDismissed(java.util.List<Method> value) {
            super.withOnDismissed(value);
            return this;
        }

        @Override
        public Builder withOnViewed(java.util.List<Method> value) {
            super.withOnViewed(value);
            return this;
        }

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Arrays.hashCode folds elements as 31*result+h, starting from 1. For example, the values 2
     * and 5 give 31*(31+2)+5=1028.
     */
    private static int internalHashCodeCompute(Object ... objects) {
        return java.util.Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }

        if (!(o instanceof NowPlayingTemplate)) {
            return 1;
        }

        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // An argument of any other type is unequal before Template's comparison is consulted.
        if (!(o instanceof NowPlayingTemplate)) {
            return false;
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Equals 961+31*super.hashCode()+classNameHashCode, with int overflow wrapping silently.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
}
