/*
 * Holds a list of shard elements and an int selectedShardPosition on top of TemplateElement, with
 * equals, hashCode and compareTo built from the inherited state plus these two fields. It also has
 * a nested Builder. Because selectedShardPosition is a primitive, it is 0 whenever it is never
 * set, both here and in the Builder. The shown code does not check it against the size of the
 * list.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class DetailTemplateShardsElement extends TemplateElement {

    /**
     * Computed once from the class name and mixed into hashCode to offset this type's hashes from
     * those of other TemplateElement types.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardsElement");

    private List<DetailTemplateShardElement> items;
    private int selectedShardPosition;

    public static Builder builder() {

        return new Builder();
    }

    /**
     * The same reference or both null gives true; a null first argument alone gives false;
     * otherwise obj1.equals decides.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {

        if (obj1 == obj2) {

            return true;
        } else if (obj1 == null) {

            return false;
        }

        return obj1.equals(obj2);
    }

    /**
     * Folds the arguments with Arrays.hashCode, where a null counts as 0.
     */
    private static int internalHashCodeCompute(final Object... obj) {

        return Arrays.hashCode(obj);
    }

    /**
     * The list is compared first. A java.util List such as ArrayList is not Comparable, so unequal
     * lists are ordered by hashCode, and equal hashes fall through to the position. The position
     * is then compared numerically; for example, positions 0 and 2 give -1. A full tie defers to
     * the superclass.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject obj) {

        if (obj == null) {

            return -1;
        } else if (obj == this) {

            return 0;
        } else if (!(obj instanceof DetailTemplateShardsElement)) {

            return 1;
        }

        final DetailTemplateShardsElement that = (DetailTemplateShardsElement) obj;

        Object thisValue = null;
        Object otherValue = null;
        int comparison;

        thisValue = this.getItems();
        otherValue = that.getItems();
        if (thisValue != otherValue) {

            if (thisValue == null) {

                return -1;
            } else if (otherValue == null) {

                return 1;
            } else if (thisValue instanceof Comparable) {

                comparison = ((Comparable) thisValue).compareTo(otherValue);
                if (comparison != 0) {

                    return comparison;
                }
            } else if (!thisValue.equals(otherValue)) {

                comparison = Integer.compare(thisValue.hashCode(), otherValue.hashCode());
                if (comparison < 0) {

                    return -1;
                } else if (comparison > 0) {

                    return 1;
                }
            }
        }

        // The explicit less-than and greater-than tests return -1 or 1 without any subtraction.
        if (this.getSelectedShardPosition() < that.getSelectedShardPosition()) {

            return -1;
        } else if (this.getSelectedShardPosition() > that.getSelectedShardPosition()) {

            return 1;
        }

        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj) {

        if (!(obj instanceof DetailTemplateShardsElement)) {

            return false;
        }

        final DetailTemplateShardsElement that = (DetailTemplateShardsElement) obj;

        // Both ints are boxed to Integer by internalEqualityCheck and compared by value through
        // equals.
        return super.equals(obj) && internalEqualityCheck(this.getItems(), that.getItems())
                && internalEqualityCheck(this.getSelectedShardPosition(), that.getSelectedShardPosition());
    }

    public List<DetailTemplateShardElement> getItems() {

        return items;
    }

    public int getSelectedShardPosition() {

        return selectedShardPosition;
    }

    @Override
    public int hashCode() {

        // The list's hash depends on its elements, so changing the list after the object has gone
        // into a hash-based collection changes its hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getItems(), this.getSelectedShardPosition());
    }

    public void setItems(final List<DetailTemplateShardElement> items) {

        // The list is stored by reference, so later changes the caller makes to it show through
        // this object.
        this.items = items;
    }

    public void setSelectedShardPosition(final int selectedShardPosition) {

        this.selectedShardPosition = selectedShardPosition;
    }

    /**
     * Until its with-methods are called, the builder's items is null and selectedShardPosition is
     * 0.
     */
    public static class Builder extends TemplateElement.Builder {

        protected List<DetailTemplateShardElement> items;
        protected int selectedShardPosition;

        public DetailTemplateShardsElement build() {

            final DetailTemplateShardsElement obj = new DetailTemplateShardsElement();
            populate(obj);
            return obj;
        }

        protected void populate(final DetailTemplateShardsElement obj) {

            // Inherited state is filled first, then items and position.
            super.populate(obj);

            obj.setItems(this.items);
            obj.setSelectedShardPosition(this.selectedShardPosition);
        }

        public Builder withItems(final List<DetailTemplateShardElement> items) {

            this.items = items;

            return this;
        }

        public Builder withSelectedShardPosition(final int selectedShardPosition) {

            this.selectedShardPosition = selectedShardPosition;

            return this;
        }
    }
}
