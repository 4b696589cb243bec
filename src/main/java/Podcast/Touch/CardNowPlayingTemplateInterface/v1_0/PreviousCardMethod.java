package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * The Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethod type is a type extended from {@link Method}. 
 * 
 */
public class PreviousCardMethod
    extends Method
{
    /**
     * Fixed per class, so a PreviousCardMethod and a NextCardMethod with the same queue and forced
     * values still hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethod");

    /**
     * Constructor for use with Builder
     * 
     */
    public PreviousCardMethod() {
    }

    /**
     * Create a builder to produce instances of the PreviousCardMethod type
     * 
     */
    public static PreviousCardMethod.Builder builder() {
        return new PreviousCardMethod.Builder();
    }

    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode depends on argument order; swapping the arguments would change every
        // hash.
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated
    SOAObject o) {
        // Null sorts after this object; any non-PreviousCardMethod sorts before it; the parent
        // compares only instances of the same type.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof PreviousCardMethod)) {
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
        // A parent Method or a NextCardMethod with equal fields is never equal to a
        // PreviousCardMethod.
        if (!(obj instanceof PreviousCardMethod)) {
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
        // The type-specific hash is mixed in so hashCode stays in step with the type check in
        // equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    /**
     * Builder for PreviousCardMethod
     * 
     */
    public static class Builder
        extends Method.Builder
    {


        /**
         * Build a PreviousCardMethod with the current state of the builder
         * 
         */
        public PreviousCardMethod build() {
            PreviousCardMethod value = new PreviousCardMethod();
            // The parent populate copies every field, since this type declares none of its own.
            populate(value);
            return value;
        }

        protected void populate(PreviousCardMethod value) {
            super.populate(value);
        }

        /**
         * Set value for forced
         * 
         */
        @Override
        public PreviousCardMethod.Builder withForced(Boolean forced) {
            // The override exists only for the covariant return type, so chained calls can still
            // end in this build().
            super.withForced(forced);
            return this;
        }

        /**
         * Set value for queue
         * 
         */
        @Override
        public PreviousCardMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
