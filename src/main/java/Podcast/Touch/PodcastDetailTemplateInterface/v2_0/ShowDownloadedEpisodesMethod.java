package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * A Method with no fields of its own. Its identity comes from the base fields plus the class name.
 */
public class ShowDownloadedEpisodesMethod extends Method {
    /**
     * This is computed once from the class name and mixed into hashCode so different Method
     * subclasses with equal base fields tend to hash apart.
     */
    private static final int classNameHashCode = ShowDownloadedEpisodesMethod
            .internalHashCodeCompute(
                    ShowDownloadedEpisodesMethod.class.getCanonicalName());

    /**
     * @return a new builder for a ShowDownloadedEpisodesMethod
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * This method is designed to provide a uniform way of computing a hash
     * code for a varargs of fields, or a set of fields.
     *
     * @param fields the fields to generate the hash code for
     * @return the hash code computed for the fields specified.  Returns 0
     * if no fields are provided (as per the contract of Arrays.hashCode)
     */
    private static int internalHashCodeCompute(final Object... fields) {
        //
        // Delegate straight to the Arrays of Hash Code
        //
        return Arrays.hashCode(fields);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        // A null argument sorts this object first.
        if (o == null) {
            return -1;
        }

        if (o == this) {
            return 0;
        }

        // Any other SOAObject type sorts after this one. Only same-class objects reach the base
        // comparison.
        if (!(o instanceof ShowDownloadedEpisodesMethod)) {
            return 1;
        }

        return super.compareTo(o);
    }

    /**
     * @return true if o is a ShowDownloadedEpisodesMethod
     * instance and super is equal.
     */
    @Override
    public boolean equals(final Object o) {
        // A subclass instance passes this check, so equality with a subclass depends only on
        // super.equals.
        if (!(o instanceof ShowDownloadedEpisodesMethod)) {
            return false;
        }

        return super.equals(o);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        //
        // Compute our atomic field list
        //
        final Object[] hashCodes = {
            super.hashCode(),
            classNameHashCode
        };

        // Arrays.hashCode over the base hash and the class-name hash, so it changes whenever
        // either changes.
        return internalHashCodeCompute(hashCodes);
    }

    /**
     * Builder for the ShowDownloadedEpisodesMethod
     */
    public static class Builder extends
            Method.Builder {

        /**
         * Builds a new ShowDownloadedEpisodesMethod populated from this
         * builder.
         *
         * @return the new ShowDownloadedEpisodesMethod
         */
        public ShowDownloadedEpisodesMethod build() {
            final ShowDownloadedEpisodesMethod returnObject =
                    new ShowDownloadedEpisodesMethod();

            // Copies the base builder's forced and queue values into the new object.
            populate(returnObject);

            return returnObject;
        }

        /**
         * Populate the given object with the values of this builder
         *
         * @param objectToPopulate The object to populate
         */
        protected void populate(final ShowDownloadedEpisodesMethod objectToPopulate) {
            super.populate(objectToPopulate);
        }

        /**
         * @param forced Whether or not this method is forced.
         * @return This builder to enable a fluid interface.
         */
        @Override
        public Builder withForced(Boolean forced) {
            // Overridden only to return this Builder type so chained calls keep reaching build().
            super.withForced(forced);
            return this;
        }

        /**
         * @param queue Which queue to process the business logic on.
         * @return This builder to enable a fluid interface.
         */
        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
