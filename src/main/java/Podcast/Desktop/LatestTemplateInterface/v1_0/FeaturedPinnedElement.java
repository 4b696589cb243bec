/*
 * Holds one extra value, the onViewed list of Method objects, on top of the TemplateElement state
 * it inherits, and extends equality, hashing and ordering to cover it. equals and hashCode both
 * combine the parent's result with onViewed. hashCode also mixes in a constant taken from the
 * class name, so this type and a parent-type instance with equal parent state tend to hash apart.
 * The nested Builder collects onViewed, and its populate lets the parent builder fill the
 * inherited state before setting the list.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Template element for a pinned featured item.
 */
@SuppressWarnings("all")
public class FeaturedPinnedElement
    extends TemplateElement
{
    /**
     * Arrays.hashCode of a one-element array gives 31 plus the name string's hashCode, computed
     * once when the class loads.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElement");

    private List<Method> onViewed;

    public static FeaturedPinnedElement.Builder builder() {
        return new FeaturedPinnedElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, and a null and a non-null are not.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * Orders null first and other types after this one; for equal onViewed values the
     * comparison is delegated to the parent. Non-comparable values are ordered by hash code.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    final SOAObject any) {
        // Returning -1 places this element before a null argument, and any object of another type
        // gets 1.
        if (any == null) {
            return -1;
        }
        if (any == this) {
            return 0;
        }
        if ((any instanceof FeaturedPinnedElement) == false) {
            return 1;
        }
        final FeaturedPinnedElement that = ((FeaturedPinnedElement) any);
        {
            final List<Method> lhsOnViewed = this.getOnViewed();
            final List<Method> rhsOnViewed = that.getOnViewed();
            if (lhsOnViewed != rhsOnViewed) {
                if (lhsOnViewed == null) {
                    return -1;
                }
                if (rhsOnViewed == null) {
                    return 1;
                }
                // A List is Comparable only if its class implements that interface; otherwise
                // unequal lists are ordered by hashCode, so lists with equal hashes but different
                // contents fall through to the parent comparison.
                if (lhsOnViewed instanceof Comparable == true) {
                    final int value_ = ((Comparable) lhsOnViewed).compareTo(rhsOnViewed);
                    if (value_!= 0) {
                        return value_;
                    }
                } else {
                    if (lhsOnViewed .equals(rhsOnViewed) == false) {
                        final int lhsOnViewedCode = lhsOnViewed.hashCode();
                        final int rhsOnViewedCode = rhsOnViewed.hashCode();
                        // For example, hashes 5 and 9 give -1, and hashes 9 and 5 give 1.
                        final int value_1 = ((lhsOnViewedCode< rhsOnViewedCode)?-1 :((lhsOnViewedCode> rhsOnViewedCode)?1 :0));
                        if (value_1 != 0) {
                            return value_1;
                        }
                    }
                }
            }
        }
        return super.compareTo(any);
    }

    @Override
    public boolean equals(Object any) {
        if ((any instanceof FeaturedPinnedElement) == false) {
            return false;
        }
        final FeaturedPinnedElement rhs = ((FeaturedPinnedElement) any);
        // Any subclass instance passes the instanceof test and a null argument fails it, so
        // equals(null) is false.
        return ((super.equals(any)&&internalEqualityCheck(this.getOnViewed(), rhs.getOnViewed()))==true);
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals: both use the parent state and onViewed, so equal
        // elements hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnViewed());
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    public static class Builder
        extends TemplateElement.Builder
    {
        protected List<Method> onViewed;

        public FeaturedPinnedElement build() {
            final FeaturedPinnedElement result = new FeaturedPinnedElement();
            populate(result);
            return result;
        }

        protected void populate(FeaturedPinnedElement result) {
            super.populate(result);
            // Runs after super.populate, so the parent builder fills the inherited fields first;
            // the list is stored by reference as given.
            result.setOnViewed(onViewed);
        }

        /**
         * Returns this builder for chaining; each build() call makes a new element from the
         * builder's current values.
         */
        public FeaturedPinnedElement.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return (this);
        }
    }
}
