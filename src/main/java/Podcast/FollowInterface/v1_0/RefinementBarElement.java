/*
 * Holds an optional sorting-options element on top of the state inherited from TemplateElement.
 * Equality, hashing and ordering each combine that field with the superclass result. Objects come
 * from the no-argument constructor plus setSortingOptions, or from a Builder whose populate lets
 * the superclass builder fill its fields before the sorting options are set.
 */
package Podcast.FollowInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class RefinementBarElement extends TemplateElement {

    /**
     * Folded into hashCode so that this type's hash differs from another subclass whose superclass
     * hash and field hash happen to match. It is computed once at class load through a static
     * method, which is why that method can be used here.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.FollowInterface.v1_0.RefinementBarElement");

    private CheckBoxRefinementOptionElement sortingOptions;

    public RefinementBarElement() {
    }

    /**
     * 
     * @see Builder
     * 
     */
    public static RefinementBarElement.Builder builder() {
        return new RefinementBarElement.Builder();
    }

    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return ((obj1 == obj2)||((obj1 != null)&&obj1 .equals(obj2)));
    }

    private static int internalHashCodeCompute(final Object... args) {
        // Arrays.hashCode starts at 1 and does result = 31 * result + hash for each argument, with
        // null counting as 0. For three arguments s, k, f that gives 29791 + 961*s + 31*k + f.
        return Arrays.hashCode(args);
    }

    /*
     * Orders by sortingOptions first (natural order if comparable, otherwise by hash code),
     * then falls back to the superclass ordering.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject o) {
        // A null argument gives -1, so this object sorts before null. Any object that is not a
        // RefinementBarElement gives 1.
        if ((o == null)) {
            return -1;
        }
        if ((o == this)) {
            return 0;
        }
        if (!(o instanceof RefinementBarElement)) {
            return 1;
        }
        final RefinementBarElement target = ((RefinementBarElement) o);
        final CheckBoxRefinementOptionElement sortingOptions1;
        sortingOptions1 = this.getSortingOptions();
        final CheckBoxRefinementOptionElement sortingOptions2;
        sortingOptions2 = target.getSortingOptions();
        // This compares references, so the same instance or two nulls go straight to
        // super.compareTo. A null field on this side sorts first (-1), and a null on the other
        // side sorts after (1).
        if (sortingOptions1 != sortingOptions2) {
            if (sortingOptions1 == null) {
                return -1;
            } else {
                if (sortingOptions2 == null) {
                    return 1;
                }
            }
            // The raw cast passes the other value to compareTo unchecked. If the value's class is
            // not Comparable, unequal values are ranked by hashCode instead, and unequal values
            // that share a hash fall through to super.compareTo.
            if (sortingOptions1 instanceof Comparable) {
                final int comparison = ((Comparable) sortingOptions1).compareTo(sortingOptions2);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!sortingOptions1 .equals(sortingOptions2)) {
                    final int hashCode1 = sortingOptions1 .hashCode();
                    final int hashCode2 = sortingOptions2 .hashCode();
                    if (hashCode1 < hashCode2) {
                        return -1;
                    } else {
                        if (hashCode1 > hashCode2) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object other) {
        if ((other instanceof RefinementBarElement) == false) {
            return false;
        }
        final RefinementBarElement rhs = ((RefinementBarElement) other);
        // The instanceof test above rejects null and other types. Both the superclass state and
        // the sorting options must match, and two null options count as equal.
        return (super.equals(other)&&internalEqualityCheck(getSortingOptions(), rhs.getSortingOptions()));
    }

    public CheckBoxRefinementOptionElement getSortingOptions() {
        return sortingOptions;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSortingOptions());
    }

    public void setSortingOptions(final CheckBoxRefinementOptionElement sortingOptions) {
        this.sortingOptions = sortingOptions;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected CheckBoxRefinementOptionElement sortingOptions;

        public RefinementBarElement build() {
            final RefinementBarElement result = new RefinementBarElement();
            populate(result);
            return result;
        }

        /**
         * The superclass builder fills its fields first, then sortingOptions is set. Each build
         * call returns a new object made from the builder's current fields.
         */
        protected void populate(final RefinementBarElement result) {
            super.populate(result);
            result.setSortingOptions(sortingOptions);
        }

        public RefinementBarElement.Builder withSortingOptions(final CheckBoxRefinementOptionElement sortingOptions) {
            this.sortingOptions = sortingOptions;
            return this;
        }

    }

}
