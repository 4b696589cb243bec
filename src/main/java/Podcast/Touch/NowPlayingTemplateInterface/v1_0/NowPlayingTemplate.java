/*
 * A Template subtype with no fields of its own. It marks its identity only through compareTo,
 * equals and a hash that mixes in its class name. Its Builder inherits every setter and narrows
 * each return type, so a chain such as builder().withLaunchMode(m).build() yields a
 * NowPlayingTemplate.
 */
package Podcast.Touch.NowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class NowPlayingTemplate
    extends Template
{

    /**
     * Computed once and mixed into hashCode, so the hash depends on this class name as well as on
     * inherited state.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate");

    public static NowPlayingTemplate.Builder builder() {
        return new NowPlayingTemplate.Builder();
    }

    /**
     * Arrays.hashCode folds the arguments as 31*h+element, starting from 1 and using 0 for null,
     * so a single string s gives 31+s.hashCode().
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject obj) {
        // Null gives -1 and the same reference gives 0. Any object that is not a
        // NowPlayingTemplate gives 1, so only two NowPlayingTemplates reach the inherited
        // comparison.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof NowPlayingTemplate)) {
            return 1;
        }
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without calling the
        // superclass.
        if (!(obj instanceof NowPlayingTemplate)) {
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // With s the inherited hash and c the class-name hash, the result is 31*(31+s)+c.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public static class Builder
        extends Template.Builder
    {


        /**
         * Each call makes a fresh instance, so one builder can produce several independent
         * templates.
         */
        public NowPlayingTemplate build() {
            NowPlayingTemplate result = new NowPlayingTemplate();
            populate(result);
            return result;
        }

        /**
         * Copies only the inherited builder state, because this type adds none.
         */
        protected void populate(NowPlayingTemplate result) {
            super.populate(result);
        }

        /**
         * This override and those below only call the parent setter and return this with the
         * narrower type, so chaining keeps the NowPlayingTemplate.Builder methods.
         */
        @Override
        public NowPlayingTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        @Override
        public NowPlayingTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public NowPlayingTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public NowPlayingTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public NowPlayingTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public NowPlayingTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }

}
