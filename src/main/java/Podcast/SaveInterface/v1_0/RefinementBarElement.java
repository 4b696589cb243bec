/*
 * Holds a refinement bar's sorting options and unplayed filter on top of the fields inherited from
 * TemplateElement. Instances come from the public constructor plus setters, or from Builder.
 * Builder collects the two values and copies them into a new element in populate, after the parent
 * builder's populate has set the inherited part. equals and hashCode combine the parent's result
 * with both fields, and hashCode also folds in a constant hash of the class name. compareTo orders
 * by sorting options, then the unplayed filter, then the parent's ordering.
 */
package Podcast.SaveInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

/**
 * A refinement bar element to represent a bar like experience for refinement options.
 * 
 */
    public class RefinementBarElement
        extends TemplateElement
    {

        /**
         * The sorting options.
         * 
         */
        private CheckBoxRefinementOptionElement sortingOptions;
        /**
         * The unplayed filter options.
         * 
         */
        private ToggleRefinementOptionElement unplayedFilter;
        
        
        /**
         * The hash code of the string "Podcast.SaveInterface.v1_0.RefinementBarElement"
         */
        private final static int classNameHashCode = internalHashCodeCompute("Podcast.SaveInterface.v1_0.RefinementBarElement");
        
        /**
         * The Builder for the RefinementBarElement
         *
         * @see RefinementBarElement
         */
         public static class Builder
        extends TemplateElement.Builder
        {
            /**
             * The sorting options.
             * 
             */
            protected CheckBoxRefinementOptionElement sortingOptions;
            /**
             * The unplayed filter options.
             * 
             */
            protected ToggleRefinementOptionElement unplayedFilter;

            /**
             * Each call makes a new element, so one builder can produce several elements with the
             * same values.
             */
            public RefinementBarElement build() {
                RefinementBarElement result = new RefinementBarElement();
                populate(result);
                return result;
            }
            
            /**
             * The sorting options.
             * 
             */
            public Builder withSortingOptions(CheckBoxRefinementOptionElement sortingOptions) {
                this.sortingOptions = sortingOptions;
                return this;
            }
            
            /**
             * The unplayed filter options.
             * 
             */
            public Builder withUnplayedFilter(ToggleRefinementOptionElement unplayedFilter) {
                this.unplayedFilter = unplayedFilter;
                return this;
            }
            
            /**
             * super.populate runs first so the inherited fields are set before this level adds its
             * two fields; a subclass builder that overrides this should call it the same way.
             */
            protected void populate(RefinementBarElement that) {
                super.populate(that);
                that.setSortingOptions(this.sortingOptions);
                that.setUnplayedFilter(this.unplayedFilter);
            }
            
        }

        
        public RefinementBarElement () {
        }
        
        /**
         * Creates a new builder to build the RefinementBarElement
         *
         * @return the Builder
         */
        public static RefinementBarElement.Builder builder() {
	    	// Each call returns a fresh builder with both fields null.
	    	return new RefinementBarElement.Builder(); 
	    }
	    	    
	    
        /**
         * The sorting options.
         * 
         */
        public CheckBoxRefinementOptionElement getSortingOptions() {
            return sortingOptions;
        }
            
        /**
         * The sorting options.
         * 
         * @param sortingOptions
         */
        public void setSortingOptions(CheckBoxRefinementOptionElement sortingOptions) {
            this.sortingOptions = sortingOptions;
        }
            
        /**
         * The unplayed filter options.
         * 
         */
        public ToggleRefinementOptionElement getUnplayedFilter() {
            return unplayedFilter;
        }
            
        /**
         * The unplayed filter options.
         * 
         * @param unplayedFilter
         */
        public void setUnplayedFilter(ToggleRefinementOptionElement unplayedFilter) {
            this.unplayedFilter = unplayedFilter;
        }
            
        
        private static boolean internalEqualityCheck(Object lhs, Object rhs) {
             // Null-aware: two nulls are equal, and null never equals a non-null value. For
             // non-null values the left side's equals decides.
             return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
        }
        
        @Override
        public boolean equals(Object rhsObject) {
            // A null argument fails instanceof and so returns false. An instance of a subclass
            // passes the check and is compared only on the fields known here and in the parent.
            if ((rhsObject instanceof RefinementBarElement) == false) {
                return false;
            }
            RefinementBarElement rhs = ((RefinementBarElement) rhsObject);
            return ((super.equals(rhs)&&((internalEqualityCheck(this.getSortingOptions(), rhs.getSortingOptions())&&internalEqualityCheck(this.getUnplayedFilter(), rhs.getUnplayedFilter())))));
        }
        
        private static int internalHashCodeCompute(Object... args) {
            // Arrays.hashCode starts at 1 and for each element computes 31 * result + (element
            // hash, or 0 for null). So classNameHashCode equals 31 + the class name string's
            // hashCode.
            return Arrays.hashCode(args);
        }
        
        @Override
        public int hashCode() {
            // With four values h, c, s, u the result is 31*(31*(31*(31+h)+c)+s)+u. A null field
            // adds 0 at its position.
            return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSortingOptions(), getUnplayedFilter());
        }
        
        /**
         * Default implementation for the compareTo method.
         * 
         */
        @Override
        @Deprecated
        public int compareTo(@Deprecated SOAObject other) {
            // A null argument returns -1, so this element orders before null.
            if (other == null) {
                return(-1);
            }
            if (other == this) {
                return(0);
            }
            // Any SOAObject that is not a RefinementBarElement returns 1, so such objects order
            // before every RefinementBarElement.
            if ((other instanceof RefinementBarElement) == false) {
                return(1);
            }
            RefinementBarElement that = ((RefinementBarElement) other);
            int sortingOptionsDiff = 0;
            CheckBoxRefinementOptionElement thisSortingOptions = getSortingOptions();
            CheckBoxRefinementOptionElement thatSortingOptions = that.getSortingOptions();
            // Identical references, including both null, skip to the next field. Otherwise a null
            // here orders before a non-null there (-1), and the reverse gives 1.
            if (thisSortingOptions!= thatSortingOptions) {
                if (thisSortingOptions == null) {
                    return(-1);
                }
                if (thatSortingOptions == null) {
                    return(1);
                }
                if (thisSortingOptions instanceof Comparable) {
                    sortingOptionsDiff = ((Comparable) thisSortingOptions).compareTo(thatSortingOptions);
                    if (sortingOptionsDiff!= 0) {
                        return sortingOptionsDiff;
                    }
                } else {
                    // For a type that is not Comparable, unequal values are ordered by hashCode.
                    // When two unequal values share a hash, the comparison falls through to the
                    // next field.
                    if (thisSortingOptions.equals(thatSortingOptions)== false) {
                        int thisValue = thisSortingOptions.hashCode();
                        int thatValue = thatSortingOptions.hashCode();
                        if (thisValue< thatValue) {
                            return(-1);
                        }
                        if (thisValue> thatValue) {
                            return(1);
                        }
                    }
                }
            }
            int unplayedFilterDiff = 0;
            ToggleRefinementOptionElement thisUnplayedFilter = getUnplayedFilter();
            ToggleRefinementOptionElement thatUnplayedFilter = that.getUnplayedFilter();
            // Same rules as for sortingOptions: identical references go on, null orders first,
            // then Comparable or hash order.
            if (thisUnplayedFilter!= thatUnplayedFilter) {
                if (thisUnplayedFilter == null) {
                    return(-1);
                }
                if (thatUnplayedFilter == null) {
                    return(1);
                }
                if (thisUnplayedFilter instanceof Comparable) {
                    unplayedFilterDiff = ((Comparable) thisUnplayedFilter).compareTo(thatUnplayedFilter);
                    if (unplayedFilterDiff!= 0) {
                        return unplayedFilterDiff;
                    }
                } else {
                    if (thisUnplayedFilter.equals(thatUnplayedFilter)== false) {
                        int thisValue = thisUnplayedFilter.hashCode();
                        int thatValue = thatUnplayedFilter.hashCode();
                        if (thisValue< thatValue) {
                            return(-1);
                        }
                        if (thisValue> thatValue) {
                            return(1);
                        }
                    }
                }
            }
            // Reached only when both fields tie; the parent's compareTo decides, receiving the
            // cast reference.
            return super.compareTo(that);
        }
        
    }
