/*
 * A template element that adds one list of Method values, onViewed, to what TemplateElement holds.
 * equals, hashCode and compareTo each check onViewed first and then defer to TemplateElement for
 * the inherited state. Instances come either from the no-argument constructor plus setOnViewed, or
 * from Builder. Builder's build fills a new element with the inherited builder values and then
 * onViewed.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class FeaturedPinnedElement
    extends TemplateElement
{
    /**
     * Computed once from the qualified class name. Arrays.hashCode of a one-element array gives 31
     * plus the string's hash, and that value is mixed into every hashCode as a class-specific
     * term.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedPinnedElement");
    private List<Method> onViewed;

    public FeaturedPinnedElement() {
    }

    public static FeaturedPinnedElement.Builder builder() {
        return new FeaturedPinnedElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are the same reference, including both null. A null left side with a
        // non-null right side gives false.
        return lhs == rhs ? true : (lhs != null ? lhs.equals(rhs) : false);
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject obj) {
        // A null argument sorts after this element, and any other SOAObject type sorts before it.
        // Ordering is by onViewed first, and TemplateElement's ordering breaks ties.
        if ( obj == null )
            return -1;
        else if ( obj == this )
            return 0;
        else if ( !(obj instanceof FeaturedPinnedElement) )
            return 1;

        FeaturedPinnedElement other = (FeaturedPinnedElement) obj;
        Object lhs;
        Object rhs;

        lhs = this.getOnViewed();
        rhs = other.getOnViewed();
        if ( lhs != rhs ) {
            // A null onViewed sorts before a non-null one.
            if ( lhs == null ) {
                return -1;
            } else if ( rhs == null ) {
                return 1;
            } else if ( lhs instanceof Comparable  ) {
                int v = ((Comparable) lhs).compareTo(rhs);
                if ( v != 0 )
                    return v;
            } else if ( !lhs.equals(rhs) ) {
                int lhs_hash = lhs.hashCode();
                int rhs_hash = rhs.hashCode();
                if ( lhs_hash < rhs_hash ) {
                    return -1;
                } else if ( lhs_hash > rhs_hash ) {
                    return 1;
                }
            }
        }

        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null.
        if ( !(obj instanceof FeaturedPinnedElement) )
            return false;

        FeaturedPinnedElement other = (FeaturedPinnedElement) obj;
        return super.equals(other) &&
            internalEqualityCheck(this.getOnViewed(), other.getOnViewed());
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    /**
     * Return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            // include fields from base class
            super.hashCode(),
            classNameHashCode,
            this.getOnViewed()
        );
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    public static class Builder
        extends TemplateElement.Builder
    {
        protected List<Method> onViewed;

        public FeaturedPinnedElement build() {
            FeaturedPinnedElement result = new FeaturedPinnedElement();
            populate(result);
            return result;
        }

        protected void populate(FeaturedPinnedElement result) {
            // Base fields are copied first, then onViewed.
            super.populate(result);
            result.setOnViewed(this.onViewed);
        }

        public FeaturedPinnedElement.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }
    }
}
