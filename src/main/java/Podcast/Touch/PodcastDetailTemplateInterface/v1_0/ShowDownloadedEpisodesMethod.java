package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method that shows the downloaded episodes on the podcast detail template.
 */
public class ShowDownloadedEpisodesMethod extends Method {
    /**
     * Mixed into hashCode so an instance hashes differently from a bare Method whose inherited
     * fields are equal.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod");

    /**
     * Constructs and returns a builder which can be used to build an instance of this class.
     * @return {@link Builder}
     */
    public static ShowDownloadedEpisodesMethod.Builder builder() {
        return new ShowDownloadedEpisodesMethod.Builder();
    }
    /**
     * Arrays.hashCode accepts null elements, so null fields hash without throwing.
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }
    /**
     * Compares this object with the specified object for order. Returns a negative integer,
     * zero, or a positive integer as this object is less than, equal to, or greater than the
     * specified object. If the specified object is null, this instance must be "less" than the
     * specified object as per the definition of Comparable.
     *
     * @param obj The object to be compared.
     * @return A negative integer, zero, or a positive integer as this object is less than, equal to, or
     * greater than the specified object.
     * @see java.lang.Comparable#compareTo
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        // Null sorts after every instance, so this instance is "less" than null.
        if (obj == null) {
            return -1; 
        }
        if (obj == this) {
            return 0; 
        }
        // Any other SOAObject type sorts before this one; the ordering is by type first, then by
        // inherited fields.
        if (!(obj instanceof ShowDownloadedEpisodesMethod)) {
            return 1; 
        }
        return super.compareTo(obj);
    }

    /**
     * Compares this object with the specified object and returns
     * true if they are equal.
     *
     * @param obj The object to be compared.
     * @return True if the instances are equal, otherwise false.
     */
    @Override
    public boolean equals(Object obj) {
        // Rejects null as well as other types, since instanceof is false for null.
        if (!(obj instanceof ShowDownloadedEpisodesMethod)) {
            return false;
        } 
        // Since this class has no member variables, there is nothing more to check for equality.
        return super.equals(obj);
    }

    /**
     * Returns a hash code value for this object.
     *
     * @return An integer hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Combines the inherited hash with the class-name hash, so equal objects still hash
        // equally while sibling types usually differ.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    /**
     * Creates an instance of a {@link ShowDownloadedEpisodesMethod}
     * @see ShowDownloadedEpisodesMethod
     */
    static public class Builder
        extends Method.Builder
    {
        /**
         * Builds an instance of {@link ShowDownloadedEpisodesMethod}
         * @return The built {@link ShowDownloadedEpisodesMethod}
         */
        public ShowDownloadedEpisodesMethod build() {
            // The builder keeps its values, so each build call returns a new, separately populated
            // instance.
            ShowDownloadedEpisodesMethod obj = new ShowDownloadedEpisodesMethod();
            populate(obj);
            return obj;
        }

        /**
         * Populates {@link ShowDownloadedEpisodesMethod}
         * @param obj {@link ShowDownloadedEpisodesMethod}
         */
        protected void populate(ShowDownloadedEpisodesMethod obj) {
            super.populate(obj);
        }

        /**
         * Sets <tt>forced</tt> on the built {@link ShowDownloadedEpisodesMethod}
         * @param forced
         *     Whether the given Method invocation is a forced execution of invocation.
         * @return The updated builder
         */
        @Override
        public Builder withForced(Boolean forced) {
            // Overridden only to narrow the return type, so chained calls keep this Builder.
            super.withForced(forced);
            return this;
        }

        /**
         * Sets <tt>queue</tt> on the built {@link ShowDownloadedEpisodesMethod}
         * @param queue
         *     The queue within which the given Method is placed.
         * @return The updated builder
         */
        @Override
        public Builder withQueue(Queue queue) {
            // Same as withForced, this keeps the fluent chain typed to this Builder.
            super.withQueue(queue);
            return this;
        }

    }

}
