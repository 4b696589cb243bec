/*
 * Specialises InvalidateCacheMethod without adding properties, so apart from a type check its
 * equality and ordering are the parent's. equals and compareTo first require this subtype, and
 * hashCode adds a class-name term. The Builder re-declares the inherited with methods so a chain
 * keeps this Builder's type and build yields this class.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import LanleRix.v1_0.InvalidateCacheMethod;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Invalidate the cache for Podcast Touch Template
 * 
 */
public class InvalidatePTCCacheMethod
    extends InvalidateCacheMethod
{

    /**
     * Mixed into hashCode to keep this class's hash apart from a parent instance with the same
     * state; it equals 31 plus the name string's hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethod");

    public static InvalidatePTCCacheMethod.Builder builder() {
        return new InvalidatePTCCacheMethod.Builder();

    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject that) {
        if  (that == null) {
            return(-1);
        }
        if  (that == this) {
            return(0);
        }
        // Any other SOAObject, including a plain InvalidateCacheMethod, sorts after this one with
        // 1, while two instances of this class are ordered by the inherited state.
        if (!(that instanceof InvalidatePTCCacheMethod )) {
            return(1);
        }

        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object thatObj) {
        // From this side a parent-class instance is never equal to this one, even with matching
        // inherited state.
        if (!(thatObj instanceof InvalidatePTCCacheMethod)) {
            return(false);
        }

        return super.equals(thatObj);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public static class Builder
        extends InvalidateCacheMethod.Builder
    {


        public InvalidatePTCCacheMethod build() {
            InvalidatePTCCacheMethod result = new InvalidatePTCCacheMethod();
            populate(result);
            return(result);
        }

        protected void populate(InvalidatePTCCacheMethod result) {
            super.populate(result);
        }

        /**
         * Stores the value through the parent builder, then returns this Builder typed as the
         * subclass so a later build() in the chain returns InvalidatePTCCacheMethod; withQueue
         * below does the same.
         */
        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return(this);
        }

        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return(this);
        }

    }

}
