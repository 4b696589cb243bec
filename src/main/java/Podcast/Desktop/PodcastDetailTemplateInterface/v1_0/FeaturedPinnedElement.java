/*
 * Models a template element that adds an id string and an onViewed list of Method to what
 * TemplateElement holds. equals, hashCode and the deprecated compareTo each combine these two
 * fields with the superclass result. The nested Builder gathers values and copies them into a new
 * instance through the setters. Instances are mutable, and the list is stored by reference, not
 * copied.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class FeaturedPinnedElement extends TemplateElement {

    /**
     * Arrays.hashCode of a one-element array is 31 + the element's hash, so this constant is 31
     * plus the hash of the qualified name string. It is mixed into every hashCode.
     */
    private final static int classNameHashCode =
            internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement");
    private List<Method> onViewed;
    private String id;

    public FeaturedPinnedElement() {
        super();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls or the same reference give true; a null against a non-null
     * gives false.
     */
    private static boolean internalEqualityCheck(Object currentValue, Object plusValue) {
        if ((currentValue == plusValue)) {
            return true;
        }
        if ((currentValue!= null)&&currentValue.equals(plusValue)) {
            return true;
        }
        return false;
    }

    /**
     * Null elements add 0 and order matters, so swapping onViewed and id would change the result.
     */
    private static int internalHashCodeCompute(Object... values) {
        return (Arrays.hashCode(values));
    }

    /**
     * Order: a null argument returns -1 and a non-FeaturedPinnedElement returns 1. Otherwise
     * onViewed is compared first, then id, then the superclass order.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        if ((object == null)) {
            return -1;
        }
        if ((object == this)) {
            return 0;
        }
        if ((!(object instanceof FeaturedPinnedElement))) {
            return 1;
        }
        FeaturedPinnedElement rhs = ((FeaturedPinnedElement) object);
        int value;
        // The reference check lets two nulls, or the same list, skip straight to the id step.
        if ((getOnViewed()!= rhs.getOnViewed())) {
            if (getOnViewed() == null) {
                return -1;
            }
            if (rhs.getOnViewed() == null) {
                return 1;
            }
            if (getOnViewed() instanceof Comparable) {
                value = ((Comparable) getOnViewed()).compareTo(rhs.getOnViewed());
                if ((value!= 0)) {
                    return value;
                }
            } else {
                // Unequal lists that are not Comparable are ordered by hash code; if the hashes
                // tie, this step counts as equal and comparison moves on to id.
                if ((!getOnViewed().equals(rhs.getOnViewed()))) {
                    int thiscurrentValueHashCode = getOnViewed().hashCode();
                    int rhscurrentValueHashCode = rhs.getOnViewed().hashCode();
                    if ((thiscurrentValueHashCode<rhscurrentValueHashCode)) {
                        return -1;
                    }
                    if ((thiscurrentValueHashCode>rhscurrentValueHashCode)) {
                        return 1;
                    }
                }
            }
        }
        if ((getId() != rhs.getId())) {
            if (getId() == null) {
                return -1;
            }
            if (rhs.getId() == null) {
                return 1;
            }
            // Natural String order, so id "a" against "b" returns a negative value.
            value = (getId().compareTo(rhs.getId()));
            if ((value!= 0)) {
                return value;
            }
        }
        // Elements that tie on both fields defer to TemplateElement's ordering.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FeaturedPinnedElement)) {
            return false;
        }
        final FeaturedPinnedElement rhs = ((FeaturedPinnedElement) o);
        // The instanceof check also makes a null argument return false before any cast.
        return super.equals(o) && internalEqualityCheck(getOnViewed(), rhs.getOnViewed())
                && internalEqualityCheck(getId(), rhs.getId());
    }

    public String getId() {
        return this.id;
    }

    public List<Method> getOnViewed() {
        return this.onViewed;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode() , classNameHashCode , getOnViewed() , getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Builder fields start as null and are copied by populate; each build call makes a new
     * instance, but successive instances share the same onViewed list reference.
     */
    public static class Builder
            extends TemplateElement.Builder
    {

        protected List<Method> onViewed;
        protected String id;

        public FeaturedPinnedElement build() {
            FeaturedPinnedElement theInstance = new FeaturedPinnedElement();
            populate(theInstance);
            return theInstance;
        }

        /**
         * super.populate runs first to fill the inherited fields, then this class's two fields are
         * set.
         */
        protected void populate(FeaturedPinnedElement theInstance) {
            super.populate(theInstance);
            theInstance.setOnViewed(this.onViewed);
            theInstance.setId(this.id);
        }

        public FeaturedPinnedElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public FeaturedPinnedElement.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

    }

}
