package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

@SuppressWarnings("checkstyle:typename")
public class PodcastShowCarPresetElement extends CarPresetElement {

    /**
     * The fully qualified class name hash code for this class.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElement"
    );


    /**
     * Two nulls count as equal; null against a value does not.
     */
    private static boolean internalEqualityCheck(final Object left, final Object right) {
        return left == right || (left != null && left.equals(right));
    }

    /**
     * Null elements hash as 0 under Arrays.hashCode.
     */
    private static int internalHashCodeCompute(final Object... hashes) {
        return Arrays.hashCode(hashes);
    }

    private String id;

    /**
     * Compares two PodcastShowCarPresetElements, an implementation of {@link Comparable#compareTo
     * }.
     * @param CloudBeInternalThis The object to be compared.
     * @return a negative, zero, or positive value if this object is less, equal, or greater than the specified object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject CloudBeInternalThis) {
        // A null argument sorts after this object.
        if (CloudBeInternalThis == null) {
            return -1;
        }

        if (CloudBeInternalThis == this) {
            return 0;
        }

        // Foreign types sort before this class, so a mixed collection groups same-class objects
        // together.
        if (!(CloudBeInternalThis instanceof PodcastShowCarPresetElement)) {
            return 1;
        }

        final PodcastShowCarPresetElement other = (PodcastShowCarPresetElement) CloudBeInternalThis;
        Object thisField = getId();
        Object otherField = other.getId();

        if (thisField != otherField) {
            if (thisField == null) {
                return -1;
            }

            if (otherField == null) {
                return 1;
            }

            // String is Comparable, so ids are ordered lexicographically by UTF-16 code unit; for
            // example "A" comes before "a". The hash branch below is not reached for a String id.
            if (thisField instanceof Comparable) {
                int returnCode = ((Comparable) thisField).compareTo(otherField);
                if (returnCode != 0) {
                    return returnCode;
                }
            } else if (!thisField.equals(otherField)) {
                int thisHash = thisField.hashCode();
                int otherHash = otherField.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // Equal ids are settled by the CarPresetElement fields.
        return super.compareTo(CloudBeInternalThis);
    }

    /**
     * Compares two PodcastShowCarPresetElements, an override implementation of {@link Object#equals }
     * to compare all fields.
     *
     * @return true if the objects are equal, false otherwise.
     */
    @Override
    public boolean equals(final Object CloudBeInternalThat) {
        // A subclass instance passes this check as well.
        if (!(CloudBeInternalThat instanceof PodcastShowCarPresetElement)) {
            return false;
        }

        final PodcastShowCarPresetElement other = (PodcastShowCarPresetElement) CloudBeInternalThat;
        boolean returnCode =
            super.equals(CloudBeInternalThat) &&
                internalEqualityCheck(getId(), other.getId());
        return returnCode;
    }

    /**
     * Getter for the id property.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Implementation of {@link Object#hashCode }.
     *
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // An id of null contributes 0; a new id changes the hash, so do not change the id of an
        // element held as a hash key.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getId()
        );
    }

    /**
     * Setter for the id property
     *
     * @param id new value for the id.
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * Creates a new, empty builder.
     * @return a new builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * {@link Builder Builder} for {@link PodcastShowCarPresetElement
    * }
     */
    public static class Builder extends CarPresetElement.Builder {

        /**
         * Builder-specific accessor variable for the id property.
         */
        protected String id;

        /**
         * Creates a new PodcastShowCarPresetElement object by populating
         * it with all the data provided to this builder.
         *
         * @return a new POJO
         */
        public PodcastShowCarPresetElement build() {
            // Each call builds a new, independent object from the builder's current values.
            PodcastShowCarPresetElement CloudBeInternalObj = new PodcastShowCarPresetElement();
            populate(CloudBeInternalObj);
            return CloudBeInternalObj;
        }

        /**
         * Populates the given object with the values contained within this builder.
         *
         * @param CloudBeInternalObj The object to populate
         */
        protected void populate(final PodcastShowCarPresetElement CloudBeInternalObj) {
            // Superclass fields are filled first, then the id.
            super.populate(CloudBeInternalObj);
            CloudBeInternalObj.setId(id);
        }

        /**
         * A Builder method for the id
         */
        public Builder withId(final String id) {
            this.id = id;
            return this;
        }

    }

}
