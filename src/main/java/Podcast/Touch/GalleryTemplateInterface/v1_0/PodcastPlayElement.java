/*
 * Holds a gallery template element with a collection id string and a list of Method values for
 * play selection, built through its nested Builder. Builder.build creates an empty instance, and
 * populate sets the parent's properties before this class's two, storing the references it holds.
 * equals, hashCode and compareTo each combine the parent's result with these two properties.
 * compareTo checks the local properties first and defers to the parent only when both tie.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class PodcastPlayElement extends TemplateElement
{
    /**
     * Set once in the static block as Arrays.hashCode over a one-element array holding the
     * qualified class name, which is 31 plus that string's hashCode, and mixed into every hashCode
     * of this class.
     */
    private static final int classNameHashCode;
    private String collectionId;
    private List<Method> onPlaySelected;

    public PodcastPlayElement() {}

    /**
     * Creates a new {@linkplain Builder} to build {@linkplain PodcastPlayElement} instances.
     */
    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        // Two nulls or the same reference are equal, a null against a non-null is not, and
        // otherwise the first argument's equals decides.
        return (obj1 == obj2)||((obj1 != null)&&obj1 .equals(obj2));
    }

    private static int internalHashCodeCompute(Object... objects) {
        // Varargs packs the arguments into an array, so the result is the 31-based Arrays.hashCode
        // over them in order, with each null counting as 0.
        return Arrays.hashCode(objects);
    }

    /**
     * Compares this object to an other instance.
     * @param other The other instance
     * @return  -1 if this object is less than the other instance, 0 if both are equal, 1 if this object is greater than the other instance
     */
    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        SOAObject other) {
        // A null argument sorts this object first (-1), and an instance of another type sorts it
        // last (1), without any field being compared.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof PodcastPlayElement)) {
            return 1;
        }
        final PodcastPlayElement o = ((PodcastPlayElement) other);
        {
            final String thisCollectionId = getCollectionId();
            final String otherCollectionId = o.getCollectionId();
            // The identity test also covers both ids being null, and a null id sorts before any
            // non-null one. String is Comparable, so "a" against "b" returns -1 from
            // String.compareTo and the else branch is not taken for this field. A zero result
            // falls through to the list.
            if (thisCollectionId != otherCollectionId) {
                if (thisCollectionId == null) {
                    return -1;
                }
                if (otherCollectionId == null) {
                    return 1;
                }
                if (thisCollectionId instanceof Comparable) {
                    final int rc = ((Comparable) thisCollectionId).compareTo(otherCollectionId);
                    if (rc != 0) {
                        return rc;
                    }
                }
                else {
                    if (!thisCollectionId.equals(otherCollectionId)) {
                        final int thisHash = thisCollectionId.hashCode();
                        final int otherHash = otherCollectionId.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<Method> thisOnPlaySelected = getOnPlaySelected();
            final List<Method> otherOnPlaySelected = o.getOnPlaySelected();
            // A list that does not implement Comparable is ordered by hashCode, and unequal lists
            // with equal hashes fall through to the parent comparison just as equal lists do.
            if (thisOnPlaySelected != otherOnPlaySelected) {
                if (thisOnPlaySelected == null) {
                    return -1;
                }
                if (otherOnPlaySelected == null) {
                    return 1;
                }
                if (thisOnPlaySelected instanceof Comparable) {
                    final int rc = ((Comparable) thisOnPlaySelected).compareTo(otherOnPlaySelected);
                    if (rc != 0) {
                        return rc;
                    }
                }
                else {
                    if (!thisOnPlaySelected.equals(otherOnPlaySelected)) {
                        final int thisHash = thisOnPlaySelected.hashCode();
                        final int otherHash = otherOnPlaySelected.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when both local properties tie, so the parent's properties decide the final
        // order.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PodcastPlayElement)) {
            return false;
        }
        final PodcastPlayElement that = ((PodcastPlayElement) other);
        // super.equals runs first and short-circuits, and the instanceof test above already
        // returns false for null.
        return ((super.equals(other)&&internalEqualityCheck(getCollectionId(), that.getCollectionId()))&&internalEqualityCheck(getOnPlaySelected(), that.getOnPlaySelected()));
    }

    public String getCollectionId() {
        return collectionId;
    }

    public List<Method> getOnPlaySelected() {
        return onPlaySelected;
    }

    @Override
    public int hashCode() {
        // The parent hash, the class constant and both properties, in this fixed order; a null
        // property contributes 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getCollectionId(), getOnPlaySelected());
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setOnPlaySelected(List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

    static {
        classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastPlayElement");
    }

    /**
     * This builder class includes methods for
     * setting values and for building
     * {@linkplain PodcastPlayElement} instances.
     */
    public static class Builder
        extends TemplateElement.Builder
    {
        protected String collectionId;
        protected List<Method> onPlaySelected;

        /**
         * Builds a new {@linkplain PodcastPlayElement} instance
         * with the values that are set in this builder.
         */
        public PodcastPlayElement build() {
            // Each call creates a new element, so one builder can produce several, all sharing the
            // list reference set on the builder.
            final PodcastPlayElement pv = new PodcastPlayElement();
            populate(pv);
            return pv;
        }

        protected void populate(PodcastPlayElement pv) {
            // Parent properties are set first, and any property never set on the builder stays
            // null on the element.
            super.populate(pv);
            pv.setCollectionId(this.collectionId);
            pv.setOnPlaySelected(this.onPlaySelected);

        }

        /**
         * Returns this builder for chaining, and a later call overwrites the earlier value.
         */
        public Builder withCollectionId(String collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        public Builder withOnPlaySelected(List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }

    }

}
