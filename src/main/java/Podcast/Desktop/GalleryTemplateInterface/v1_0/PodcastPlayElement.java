/*
 * Holds a collection id and an onPlaySelected list of Method entries on top of what
 * TemplateElement carries, and defines equality, hashing and ordering over them. Instances come
 * from Builder, whose populate copies inherited state and then the two local fields, or from the
 * JSON deserializer calling the setters directly. equals, hashCode and compareTo each consult both
 * local fields and the parent, so a new field must go into all three, the builder and both JSON
 * classes to keep them consistent.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class PodcastPlayElement extends TemplateElement {
    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the class-name string's hash;
     * mixing it into hashCode makes the hash depend on the class as well as on field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElement");
    private String collectionId;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list alter
     * this object's equals and hashCode results.
     */
    private List<Method> onPlaySelected;

    /**
     * A builder for the PodcastPlayElement.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String collectionId;
        protected List<Method> onPlaySelected;

        /**
         * Construct and return a new PodcastPlayElement instance.
         */
        public PodcastPlayElement build() {
            PodcastPlayElement podcastPlayElementInstance = new PodcastPlayElement();
            populate(podcastPlayElementInstance);
            return podcastPlayElementInstance;
        }

        protected void populate(PodcastPlayElement podcastPlayElementInstance) {
            // Inherited builder state is copied first, then the two local fields, each assigned as
            // given with nulls included, so an unset builder field leaves null on the instance.
            super.populate(podcastPlayElementInstance);
            podcastPlayElementInstance.setOnPlaySelected(this.onPlaySelected);
            podcastPlayElementInstance.setCollectionId(this.collectionId);
        }

        public Builder withCollectionId(final String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        public Builder withOnPlaySelected(final List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }
    }

    /**
     * A shared utility method for comparing two objects that can handle null values.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are one reference or both null; otherwise the left value's equals
        // decides, so a null left with a non-null right is false.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * A shared utility method for computing a hash code from several fields.
     */
    private static int internalHashCodeCompute(Object ... objs) {
        // Starts at 1 and folds each element as 31 * result + element hash, null counting 0; two
        // nulls give 31 * (31 * 1 + 0) + 0 = 961.
        return Arrays.hashCode(objs);
    }

    /**
     * Create a builder instance for this class.
     * @return {@link Builder} instance
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    @Deprecated
    public int compareTo(final @Deprecated SOAObject rhs) {
        // A null argument returns -1, the same object 0, and any non-PodcastPlayElement 1;
        // otherwise onPlaySelected is compared, then collectionId, then the parent's compareTo.
        if (rhs == null) {
            return -1;
        } 
        if (rhs == this) { 
            return 0;
        } 
        if (!(rhs instanceof PodcastPlayElement)) {
            return 1;
        }
        final PodcastPlayElement other = (PodcastPlayElement)rhs;
        
        final List<Method> lhsOnPlaySelected = this.getOnPlaySelected();
        final List<Method> rhsOnPlaySelected = other.getOnPlaySelected();
        if (lhsOnPlaySelected != rhsOnPlaySelected) {
            if (lhsOnPlaySelected == null) {
                return -1;
            } 
            if (rhsOnPlaySelected == null) {
                return 1;
            } 
            // Lists such as ArrayList are not Comparable, so this usually takes the else branch:
            // equal lists fall through to collectionId, unequal ones order by hash code, and
            // unequal lists with matching hash codes also fall through. A null list sorts before a
            // non-null one.
            if (lhsOnPlaySelected instanceof Comparable<?>) {
                final int ret = ((Comparable<List<Method>>)lhsOnPlaySelected).compareTo(rhsOnPlaySelected);
                if (ret != 0) {
                    return ret;
                }
            } else if (!lhsOnPlaySelected.equals(rhsOnPlaySelected)) {
                final int lhsHashCode = lhsOnPlaySelected.hashCode();
                final int rhsHashCode = rhsOnPlaySelected.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        } 
        final String lhsCollectionId = this.getCollectionId();
        final String rhsCollectionId = other.getCollectionId();
        if (lhsCollectionId != rhsCollectionId) {
            if (lhsCollectionId == null) {
                return -1;
            } 
            if (rhsCollectionId == null) {
                return 1;
            } 
            if (lhsCollectionId instanceof Comparable<?>) {
                // Non-null Strings always take this branch; "abc" against "abd" gives 'c' - 'd' =
                // -1 and ends the comparison.
                final int ret = ((Comparable<String>)lhsCollectionId).compareTo(rhsCollectionId);
                if (ret != 0) {
                    return ret;
                }
            } else if (!lhsCollectionId.equals(rhsCollectionId)) {
                final int lhsHashCode = lhsCollectionId.hashCode();
                final int rhsHashCode = rhsCollectionId.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        } 
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof PodcastPlayElement)) {
            return false;
        }
        PodcastPlayElement that = (PodcastPlayElement)other;
        
        // The parent's equals runs first and short-circuits the field checks; instanceof lets
        // subclass instances pass the type test.
        return super.equals(that) && internalEqualityCheck(this.getOnPlaySelected(), that.getOnPlaySelected()) && internalEqualityCheck(this.getCollectionId(), that.getCollectionId())
            
        ;
    }

    /**
     * Get the collectionId.
     * @return The collectionId
     */
    public String getCollectionId() {
        return this.collectionId;
    }

    /**
     * Get the onPlaySelected.
     * @return The onPlaySelected
     */
    public List<Method> getOnPlaySelected() {
        return this.onPlaySelected;
    }

    @Override
    public int hashCode() {
        // Argument order matters: parent hash, class-name hash, then onPlaySelected and
        // collectionId, each null adding 0 at its step.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnPlaySelected(), this.getCollectionId())
            
        ;
    }

    /**
     * Set the collectionId.
     * @param collectionId
     */
    public void setCollectionId(final String collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * Set the onPlaySelected.
     * @param onPlaySelected
     */
    public void setOnPlaySelected(final List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

}
