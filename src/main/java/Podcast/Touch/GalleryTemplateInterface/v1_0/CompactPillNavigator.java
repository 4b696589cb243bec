package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class CompactPillNavigator extends TemplateElement {

    /**
     * Mixed into hashCode so that subclasses of TemplateElement with equal fields still tend to
     * hash apart.
     */
    private static final int classNameHashCode =
          internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigator");

    private List<CompactPillItemElement> items;

    /**
     * Builder factory.
     * @return builder object
     */
    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object left, Object right) {
        // Null-safe equality: two nulls are equal, and null never equals a non-null value.
        return (((left == right)) || ((left != null) && left.equals(right)));
    }

    /**
     * Arrays.hashCode gives 0 for a null array and 31-based combinations otherwise.
     */
    private static int internalHashCodeCompute(Object... hashCodeValues) {
        return Arrays.hashCode(hashCodeValues);
    }

    /**
     * Compare this object to a given object and return appropriate code if they are equal
     * or not.
     * 1. null is considered as less than this object
     * 2. if both objects are referring to the same object, then they are equal.
     * 3. if object types are not equal, then this object is considered bigger.
     * 4. compare all non-transient object fields using the compareTo
     * @param obj object to compare against.
     * @return 0 if objects are equal, 1 if this object is bigger than the other object, -1
     *         is this object is smaller than the other object.
     */
    @Override
    @Deprecated
    public int compareTo(final SOAObject obj) {
        if (null == obj) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof CompactPillNavigator)) {
            return 1;
        }

        final CompactPillNavigator target = ((CompactPillNavigator) obj);

        final List<CompactPillItemElement> lhsItems = this.getItems();
        final List<CompactPillItemElement> rhsItems = target.getItems();

        // Reference equality covers both-null and same-list cases; only differing lists are
        // compared further.
        if (lhsItems != rhsItems) {
            if (lhsItems == null) {
                return -1;
            }
            if (rhsItems == null) {
                return 1;
            }

            // Lists are not normally Comparable, so ordering usually falls to hash codes.
            if (lhsItems instanceof Comparable) {
                final int compareVal = ((Comparable) lhsItems).compareTo(rhsItems);
                if (compareVal != 0) {
                    return compareVal;
                }
            } else {
                // Unequal lists with equal hash codes fall through to the superclass comparison,
                // so 0 here does not mean equal.
                if (!lhsItems.equals(rhsItems)) {
                    final int lhsHashCode = lhsItems.hashCode();
                    final int rhsHashCode = rhsItems.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Own fields tie, so the order is decided by the inherited fields.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof CompactPillNavigator)) {
            return false;
        }

        final CompactPillNavigator target = ((CompactPillNavigator) obj);

        // Combines superclass equality with items; hashCode uses the same values, keeping the two
        // consistent.
        return (super.equals(obj)
              && internalEqualityCheck(this.getItems(), target.getItems()));
    }

    public List<CompactPillItemElement> getItems() {
        return items;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
              getItems());
    }

    public void setItems(final List<CompactPillItemElement> items) {
        this.items = items;
    }

    /**
     * Implementation of the builder class for CompactPillNavigator.
     * This builder can be used to fluently set attributes.
     * @see Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigator
     */
    public static class Builder extends TemplateElement.Builder {

        protected List<CompactPillItemElement> items;

        /**
         * Build method for the builder pattern.
         * It constructs a new object from the values passed into the builder.
         * @return new CompactPillNavigator object.
         */
        public CompactPillNavigator build() {
            final CompactPillNavigator instance = new CompactPillNavigator();
            populate(instance);
            return instance;
        }

        /**
         * Populates a CompactPillNavigator object using the values
         * set through the builder attribute methods.
         *
         * @param instance instance of the bean to populate
         */
        protected void populate(final CompactPillNavigator instance) {
            super.populate(instance);
            // The list reference is shared with the builder, not copied; later changes to it show
            // in the built object.
            instance.setItems(items);
        }

        public Builder withItems(final List<CompactPillItemElement> items) {
            this.items = items;
            return this;
        }

    }

}
