package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("checkstyle:typename")
public class PlayEpisodeElement extends TemplateElement {

    /**
     * The fully qualified class name hash code for this class.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElement"
    );


    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(final Object left, final Object right) {
        return left == right || (left != null && left.equals(right));
    }

    /**
     * Arrays.hashCode treats null elements as 0, so a null list still hashes without error.
     */
    private static int internalHashCodeCompute(final Object... hashes) {
        return Arrays.hashCode(hashes);
    }

    /**
     * Action list to execute once the user has made a selection.
     */
    private List<Method> onItemSelected;

    /**
     * Compares two PlayEpisodeElements, an implementation of {@link Comparable#compareTo
     * }.
     * @param CloudBeInternalThis The object to be compared.
     * @return a negative, zero, or positive value if this object is less, equal, or greater than the specified object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject CloudBeInternalThis) {
        // A null argument sorts after this object, because this compares as less.
        if (CloudBeInternalThis == null) {
            return -1;
        }

        if (CloudBeInternalThis == this) {
            return 0;
        }

        // Every non-PlayEpisodeElement sorts before it, so only same-class objects go on to field
        // comparison.
        if (!(CloudBeInternalThis instanceof PlayEpisodeElement)) {
            return 1;
        }

        final PlayEpisodeElement other = (PlayEpisodeElement) CloudBeInternalThis;
        Object thisField = getOnItemSelected();
        Object otherField = other.getOnItemSelected();

        // A reference check only; distinct but equal lists still go through the comparisons below.
        if (thisField != otherField) {
            if (thisField == null) {
                return -1;
            }

            if (otherField == null) {
                return 1;
            }

            // A List is usually not Comparable, so this normally falls to the hash branch. Unequal
            // lists with the same hash then fall through to the superclass and can compare as 0
            // while equals is false.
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

        // Ties on onItemSelected are settled by the TemplateElement fields.
        return super.compareTo(CloudBeInternalThis);
    }

    /**
     * Compares two PlayEpisodeElements, an override implementation of {@link Object#equals }
     * to compare all fields.
     *
     * @return true if the objects are equal, false otherwise.
     */
    @Override
    public boolean equals(final Object CloudBeInternalThat) {
        // A subclass instance can pass this check, so equality is not guaranteed to be symmetric
        // with subclasses that add fields.
        if (!(CloudBeInternalThat instanceof PlayEpisodeElement)) {
            return false;
        }

        final PlayEpisodeElement other = (PlayEpisodeElement) CloudBeInternalThat;
        boolean returnCode =
            super.equals(CloudBeInternalThat) &&
                internalEqualityCheck(getOnItemSelected(), other.getOnItemSelected());
        return returnCode;
    }

    /**
     * Getter for the onItemSelected property.
     *
     * @return the onItemSelected
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * Implementation of {@link Object#hashCode }.
     *
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Mixing in the class name hash keeps elements of different classes with equal fields from
        // hashing alike. The result changes whenever the list contents change, so do not mutate a
        // list used as a hash key.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getOnItemSelected()
        );
    }

    /**
     * Setter for the onItemSelected property
     *
     * @param onItemSelected new value for the onItemSelected.
     */
    public void setOnItemSelected(final List<Method> onItemSelected) {
        // The list is stored by reference, not copied, so later changes by the caller show through
        // this object.
        this.onItemSelected = onItemSelected;
    }

    /**
     * Creates a new, empty builder.
     * @return a new builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * {@link Builder Builder} for {@link PlayEpisodeElement
    * }
     */
    public static class Builder extends TemplateElement.Builder {

        /**
         * Builder-specific accessor variable for the onItemSelected property.
         */
        protected List<Method> onItemSelected;

        /**
         * Creates a new PlayEpisodeElement object by populating
         * it with all the data provided to this builder.
         *
         * @return a new POJO
         */
        public PlayEpisodeElement build() {
            // Each build returns a new object, but they share the builder's list reference.
            PlayEpisodeElement CloudBeInternalObj = new PlayEpisodeElement();
            populate(CloudBeInternalObj);
            return CloudBeInternalObj;
        }

        /**
         * Populates the given object with the values contained within this builder.
         *
         * @param CloudBeInternalObj The object to populate
         */
        protected void populate(final PlayEpisodeElement CloudBeInternalObj) {
            // Superclass fields are filled first, then this class's own field.
            super.populate(CloudBeInternalObj);
            CloudBeInternalObj.setOnItemSelected(onItemSelected);
        }

        /**
         * A Builder method for the list of Methods to invoke when item is selected.
         */
        public Builder withOnItemSelected(final List<Method> onItemSelected) {
            // The list is kept by reference, not copied.
            this.onItemSelected = onItemSelected;
            return this;
        }

    }

}
