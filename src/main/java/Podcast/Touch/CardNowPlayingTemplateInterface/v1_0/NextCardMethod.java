package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * The Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethod type is a type extended from {@link Method}. 
 * 
 */
public class NextCardMethod
    extends Method
{
    /**
     * Computed once from the fully qualified type name, so two Method subclasses with equal
     * inherited fields still get different hash codes.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethod");

    /**
     * Constructor for use with Builder
     * 
     */
    public NextCardMethod() {
    }

    /**
     * Create a builder to produce instances of the NextCardMethod type
     * 
     */
    public static NextCardMethod.Builder builder() {
        return new NextCardMethod.Builder();
    }

    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode combines values in order, so swapping the arguments would change every
        // hash.
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated
    SOAObject o) {
        // Null sorts after this object, and any object that is not a NextCardMethod sorts before
        // it.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof NextCardMethod)) {
            return 1;
        }
        return super.compareTo(o);
    }

    /**
     * Model Parent equals.
     * 
     */
    @Override
    public boolean equals(Object obj) {
        // The type check comes first, so a plain Method with the same queue and forced values is
        // never equal to a NextCardMethod.
        if (!(obj instanceof NextCardMethod)) {
            return false;
        }
        return super.equals(obj);
    }

    /**
     * Parent hashCode.
     * 
     */
    @Override
    public int hashCode() {
        // The class-name hash is mixed in to keep hash codes consistent with equals, which also
        // depends on the type.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    /**
     * Builder for NextCardMethod
     * 
     */
    public static class Builder
        extends Method.Builder
    {


        /**
         * Build a NextCardMethod with the current state of the builder
         * 
         */
        public NextCardMethod build() {
            NextCardMethod value = new NextCardMethod();
            // All state set on the builder is copied by the parent populate, since this type adds
            // no fields of its own.
            populate(value);
            return value;
        }

        protected void populate(NextCardMethod value) {
            super.populate(value);
        }

        /**
         * Set value for forced
         * 
         */
        @Override
        public NextCardMethod.Builder withForced(Boolean forced) {
            // Overridden only to narrow the return type, so chained calls keep
            // NextCardMethod.Builder and can end in this build().
            super.withForced(forced);
            return this;
        }

        /**
         * Set value for queue
         * 
         */
        @Override
        public NextCardMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
