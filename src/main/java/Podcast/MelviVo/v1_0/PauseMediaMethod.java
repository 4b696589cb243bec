package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 *Object type for the PauseMediaMethod.
 */
public class PauseMediaMethod
    extends Method
{

    /**
     * Mixed into hashCode so that an instance of this class and a plain Method with the same
     * inherited fields rarely hash alike.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.PauseMediaMethod");

    /**
     * Constructs a new Builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Arrays.hashCode tolerates null elements, so null properties hash as zero rather than
     * throwing.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * This will compare two objects based on their value, rather than based on
     * reference.
     */
    @Deprecated
    @java.lang.Override
    public int compareTo(final @Deprecated SOAObject other) {
        // A null argument sorts after this object, so non-null instances come first.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        // Any other SOAObject type sorts before this one; only instances of this class fall
        // through to the inherited comparison.
        if (! (other instanceof PauseMediaMethod)) {
            return 1;
        }
        return super.compareTo(other);
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object other) {
        // The instanceof check also rejects null, and it keeps a plain Method from ever equaling
        // this subclass.
        if (! (other instanceof PauseMediaMethod)) {
            return false;
        }
        return super.equals(other);
    }

    @java.lang.Override
    public int hashCode() {
        // Combines the inherited hash with the class-name hash, so equal objects still hash
        // equally while differing from the base type.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    /**
     * Builder object used to construct {@code PauseMediaMethod} instances.
     */
    public static class Builder
        extends Method.Builder
    {





        /**
         * Creates a {@code PauseMediaMethod} instance from the values set on the
         * builder.
         *
         * @return A new {@code PauseMediaMethod} instance with the provided properties.
         */
        public PauseMediaMethod build() {
            final PauseMediaMethod pauseMediaMethodObj = new PauseMediaMethod();
            populate(pauseMediaMethodObj);
            return pauseMediaMethodObj;
        }

        /**
         * Populates a {@code PauseMediaMethod} instance from the values set
         * on the builder. This method should be used from subclass' builders.
         *
         * @param obj The {@code PauseMediaMethod} to populate.
         */
        protected void populate(final PauseMediaMethod obj) {
            super.populate(obj);
        }


        /**
         * Sets the forced property and returns this builder.
         * @param forced The forced value.
         * @return This builder instance, for call chaining.
         */
        @java.lang.Override()
        public Builder withForced(final Boolean forced) {
            // Overridden only to narrow the return type, so that chaining keeps this Builder and
            // can still reach build().
            super.withForced(forced);
            return this;
        }


        /**
         * Sets the queue property and returns this builder.
         * @param queue The queue value.
         * @return This builder instance, for call chaining.
         */
        @java.lang.Override()
        public Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
