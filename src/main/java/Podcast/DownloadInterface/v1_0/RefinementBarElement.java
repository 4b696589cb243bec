/*
 * A template element that holds two optional refinement controls: a checkbox element for sorting
 * options and a toggle element for an unplayed filter. equals, hashCode and compareTo each use
 * both fields and then defer to TemplateElement for the inherited state, which keeps them in step
 * with each other. The Builder collects values and copies them into a fresh instance in populate,
 * first the parent's and then these two. The setters and the builder store the given objects by
 * reference.
 */
package Podcast.DownloadInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class RefinementBarElement extends TemplateElement {

    /**
     * Arrays.hashCode on the class name mixes a per-class constant into hashCode, so an instance
     * here usually hashes apart from another TemplateElement subtype whose field values are the
     * same.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.DownloadInterface.v1_0.RefinementBarElement");

    /**
     * It may be null; compareTo orders a null value before a non-null one.
     */
    private CheckBoxRefinementOptionElement sortingOptions;
    
    private ToggleRefinementOptionElement unplayedFilter;

    public static RefinementBarElement.Builder builder() {
        return new RefinementBarElement.Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return (obj1 == obj2 || (obj1 != null && obj1.equals(obj2)));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument sorts after this object.
        if (other == null) return -1;
        if (other == this) return 0;
        // Any other SOAObject type ranks below this one; the result does not depend on which type
        // it is.
        if (!(other instanceof RefinementBarElement)) return 1;
        RefinementBarElement o = (RefinementBarElement) other;
        int comparison;

        ToggleRefinementOptionElement pUnplayedFilter = getUnplayedFilter();
        ToggleRefinementOptionElement opUnplayedFilter = o.getUnplayedFilter();
        // Identical references, including two nulls, skip this key and move on to sortingOptions.
        if (pUnplayedFilter != opUnplayedFilter) {
            if (pUnplayedFilter == null) {
                return -1;
            }
            if (opUnplayedFilter == null) {
                return 1;
            }
            // The natural order is used when the element provides one; a result of 0 falls through
            // to the next key.
            if (pUnplayedFilter instanceof Comparable) {
                comparison = ((Comparable) pUnplayedFilter).compareTo(opUnplayedFilter);
                if (comparison != 0) {
                    return comparison;
                }
            } else if (!pUnplayedFilter.equals(opUnplayedFilter)) {
                // If they're not equal by any means, use hashCode to derive ordering
                int h1 = pUnplayedFilter.hashCode();
                int h2 = opUnplayedFilter.hashCode();
                // Unequal values with the same hash code compare as a tie, and ordering moves on
                // to the next key.
                if (h1 < h2) {
                    return -1;
                }
                if (h1 > h2) {
                    return 1;
                }
            }
        }

        // Second sort key, compared the same way as unplayedFilter.
        CheckBoxRefinementOptionElement pSortingOptions = getSortingOptions();
        CheckBoxRefinementOptionElement opSortingOptions = o.getSortingOptions();
        if (pSortingOptions != opSortingOptions) {
            if (pSortingOptions == null) {
                return -1;
            }
            if (opSortingOptions == null) {
                return 1;
            }
            if (pSortingOptions instanceof Comparable) {
                comparison = ((Comparable) pSortingOptions).compareTo(opSortingOptions);
                if (comparison != 0) {
                    return comparison;
                }
            } else if (!pSortingOptions.equals(opSortingOptions)) {
                // If they're not equal by any means, use hashCode to derive ordering
                int h1 = pSortingOptions.hashCode();
                int h2 = opSortingOptions.hashCode();
                if (h1 < h2) {
                    return -1;
                }
                if (h1 > h2) {
                    return 1;
                }
            }
        }

        // Once both fields tie, the inherited TemplateElement state decides the order.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        // Needs the parent's fields and both local fields to match; a null argument or a different
        // type returns false.
        if (!(other instanceof RefinementBarElement)) return false;
        RefinementBarElement o = (RefinementBarElement) other;

        return super.equals(other) && (internalEqualityCheck(this.getUnplayedFilter(),
                o.getUnplayedFilter())) && (internalEqualityCheck(this.getSortingOptions(),
                o.getSortingOptions()));
    }

    public CheckBoxRefinementOptionElement getSortingOptions() {
        return sortingOptions;
    }

    public ToggleRefinementOptionElement getUnplayedFilter() {
        return unplayedFilter;
    }

    @Override
    public int hashCode() {
        // It hashes the same fields that equals compares, so equal elements give equal hash codes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getUnplayedFilter(),
                this.getSortingOptions());
    }

    public void setSortingOptions(CheckBoxRefinementOptionElement sortingOptions) {

        this.sortingOptions = sortingOptions;
    }

    public void setUnplayedFilter(ToggleRefinementOptionElement unplayedFilter) {

        this.unplayedFilter = unplayedFilter;
    }

    /**
     * Fluent builder; each build call returns a new element filled from the builder's current
     * values.
     */
    public static class Builder extends TemplateElement.Builder {

        protected CheckBoxRefinementOptionElement sortingOptions;
        
        protected ToggleRefinementOptionElement unplayedFilter;

        public RefinementBarElement build() {
            RefinementBarElement value = new RefinementBarElement();
            populate(value);
            return value;
        }

        /**
         * The parent fills the inherited fields first, then both local fields are set, including
         * any that are still null.
         */
        protected void populate(RefinementBarElement propertyContainer) {
            super.populate(propertyContainer);
            propertyContainer.setUnplayedFilter(this.unplayedFilter);
            propertyContainer.setSortingOptions(this.sortingOptions);
        }

        /**
         * Returns this builder, so calls can be chained, for example
         * builder().withSortingOptions(s).build().
         */
        public RefinementBarElement.Builder withSortingOptions(CheckBoxRefinementOptionElement value) {
            this.sortingOptions = value;
            return this;
        }

        public RefinementBarElement.Builder withUnplayedFilter(ToggleRefinementOptionElement value) {
            this.unplayedFilter = value;
            return this;
        }
    }
}
