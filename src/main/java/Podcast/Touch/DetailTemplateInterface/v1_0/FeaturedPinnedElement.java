/*
 * A TemplateElement that also carries a string id and a list of onViewed Method entries, built
 * through a fluent Builder. equals and hashCode combine TemplateElement's result with these two
 * fields. compareTo orders by id, then onViewed, then defers to TemplateElement. A field added
 * here has to be added to all three methods and to the Builder.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class FeaturedPinnedElement extends TemplateElement {

    /**
     * Hash of a one-element array holding the class name, which is 31 plus that name's String
     * hash; it is mixed into every hashCode of this type.
     */
    private static final int classNameHashCode = FeaturedPinnedElement.internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElement");
    private List<Method> onViewed;
    private String id;

    public static FeaturedPinnedElement.Builder builder() {
        return new FeaturedPinnedElement.Builder();
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a null with a non-null is not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {

        // Returning -1 places this element before a null argument; any SOAObject that is not a
        // FeaturedPinnedElement gets 1 and sorts before it.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        if (other instanceof FeaturedPinnedElement == false) {
            return 1;
        }

        FeaturedPinnedElement o = (FeaturedPinnedElement) other;

        {
            String lValue = getId();
            String rValue = o.getId();

            // Only the first differing field decides. Identical references, including two nulls,
            // move on to the next field, and a null sorts before a non-null. Example: ids "a" and
            // "b" give "a".compareTo("b") = -1, so onViewed is never examined.
            if (lValue != rValue) {
                if (lValue == null) {
                    return -1;
                }
                if (rValue == null) {
                    return 1;
                }
                if (lValue instanceof Comparable<?>) {
                    int r = ((Comparable<String>) lValue).compareTo(rValue);

                    if (r != 0) {
                        return r;
                    }
                } else {
                    if (lValue.equals(rValue) == false) {
                        int sX = lValue.hashCode();
                        int sY = rValue.hashCode();

                        if (sX < sY) {
                            return -1;
                        }
                        if (sX > sY) {
                            return 1;
                        }
                    }
                }
            }
        }

        {
            List<Method> lValue = getOnViewed();
            List<Method> rValue = o.getOnViewed();

            if (lValue != rValue) {
                if (lValue == null) {
                    return -1;
                }
                if (rValue == null) {
                    return 1;
                }
                // A list type that does not implement Comparable is ordered by hashCode when the
                // lists are unequal; unequal lists with matching hash codes fall through to
                // TemplateElement's ordering.
                if (lValue instanceof Comparable<?>) {
                    int r = ((Comparable<List<Method>>) lValue).compareTo(rValue);

                    if (r != 0) {
                        return r;
                    }
                } else {
                    if (lValue.equals(rValue) == false) {
                        int sX = lValue.hashCode();
                        int sY = rValue.hashCode();

                        if (sX < sY) {
                            return -1;
                        }
                        if (sX > sY) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Reached only when both fields tie, so the inherited state breaks the tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {

        // Also rejects null, because instanceof is false for null; subclass instances pass.
        if (other instanceof FeaturedPinnedElement == false) {
            return false;
        }

        FeaturedPinnedElement rhv = (FeaturedPinnedElement) other;

        return super.equals(other) && FeaturedPinnedElement.internalEqualityCheck(getId(), rhv.getId()) && FeaturedPinnedElement.internalEqualityCheck(getOnViewed(), rhv.getOnViewed());
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {
        // A null id or list counts as 0 inside Arrays.hashCode.
        return FeaturedPinnedElement.internalHashCodeCompute(super.hashCode(), FeaturedPinnedElement.classNameHashCode, getId(), getOnViewed());
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the caller's list itself, so later changes through that reference show up in
     * getOnViewed, equals and hashCode.
     */
    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    public static class Builder extends TemplateElement.Builder {
        protected String id;
        protected List<Method> onViewed;

        /**
         * Each call returns a new element built from the builder's current values; elements built
         * from one builder share its onViewed list reference.
         */
        public FeaturedPinnedElement build() {
            FeaturedPinnedElement value = new FeaturedPinnedElement();

            populate(value);

            return value;
        }

        /**
         * super.populate runs first, so inherited fields are set before id and onViewed.
         */
        protected void populate(FeaturedPinnedElement value) {
            super.populate(value);

            value.setId(id);
            value.setOnViewed(onViewed);
        }

        public FeaturedPinnedElement.Builder withId(String value) {
            this.id = value;
            return this;
        }

        public FeaturedPinnedElement.Builder withOnViewed(List<Method> value) {
            this.onViewed = value;
            return this;
        }

    }

}
