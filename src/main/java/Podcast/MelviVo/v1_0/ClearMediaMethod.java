package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method that asks the playback service to clear its media.
 * 
 */
public class ClearMediaMethod
    extends Method
{

    /**
     * Fixed per-class hash so a ClearMediaMethod does not hash like another Method subclass with
     * the same base fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.ClearMediaMethod");

    /**
     * Creates a new builder for this class
     * 
     * @return a new instance of the builder for this class
     */
    public static ClearMediaMethod.Builder builder() {
        return new ClearMediaMethod.Builder();
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return  -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof ClearMediaMethod)) {
             return  1;
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object other) {
        // Rejects null and other types; otherwise equality is whatever Method decides.
        if (!(other instanceof ClearMediaMethod)) {
            return false;
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Mixes the class-name hash into the base hash, so it stays consistent with equals.
        return internalHashCodeCompute(super.hashCode(), ClearMediaMethod.classNameHashCode);
    }

    /**
     * implementation of a builder pattern for the type ClearMediaMethod
     * 
     */
    public static class Builder
        extends Method.Builder
    {


        /**
         * Builds a new object of the type ClearMediaMethod with all the parameters specified in the builder.
         * 
         * @return a new object of the type ClearMediaMethod
         */
        public ClearMediaMethod build() {
            ClearMediaMethod result = new ClearMediaMethod();
            populate(result);
            return result;
        }

        /**
         * populates the object built by the builder with all properties set from the builder.
         * 
         * @param result 
         *     The object being built
         */
        protected void populate(ClearMediaMethod result) {
            super.populate(result);
        }

        /**
         * see {@link Method#isForced()}.  
         * 
         * @param val 
         *     the value to build the object with
         * @return 
         *     the builder object
         */
        @Override
        public ClearMediaMethod.Builder withForced(Boolean val) {
            // Overridden only so chained calls return this builder type.
            super.withForced(val);
            return this;
        }

        /**
         * see {@link Method#getQueue()}.  
         * 
         * @param val 
         *     the value to build the object with
         * @return 
         *     the builder object
         */
        @Override
        public ClearMediaMethod.Builder withQueue(Queue val) {
            // Overridden only so chained calls return this builder type.
            super.withQueue(val);
            return this;
        }

    }

}
