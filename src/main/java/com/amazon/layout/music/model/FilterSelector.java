/*
 * Holds a filter selection made of a current filter, a title and a list of filter options, and
 * gives it value equality, hashing and an ordering over those three fields. equals, hashCode and
 * compareTo all read the fields through the getters in the same order: current filter, then title,
 * then options. Every field is set through a plain setter and may be null, so an instance's hash
 * and ordering change whenever a setter runs.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;
import java.util.List;

public class FilterSelector implements Comparable<FilterSelector> {
    /**
     * Null-safe equality: true when both references are the same, including both null; otherwise
     * it defers to lhs.equals, so a null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
    	return lhs == rhs || lhs != null && lhs.equals(rhs);
    }
    
    /**
     * Arrays.hashCode starts from 1 and folds each element as 31 * result + element hash, with a
     * null element counting as 0, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }
    
    /**
     * Per-class seed mixed into hashCode; hashing this one-element array gives 31 + the string's
     * own hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.FilterSelector");
    
    private Filter currentFilter;
    private String filterTitle;
    private List<Filter> filterOptions;
    
    @Deprecated
    @Override
    public int compareTo(@Deprecated FilterSelector other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        {
            final Filter a = this.getCurrentFilter();
            final Filter b = other.getCurrentFilter();
            // The reference check skips the field when both sides are the same object or both
            // null, and the comparison moves on to the title.
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                if (a instanceof Comparable) {
                    final int value = ((Comparable) a).compareTo(b);
                    if (value != 0) {
                        return value;
                    }
                } else if (!a.equals(b)) {
                    final int aHash = a.hashCode();
                    final int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    }
                    if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final String a = this.getFilterTitle();
            final String b = other.getFilterTitle();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                // A String is always Comparable, so the title step uses lexicographic
                // String.compareTo and never reaches the hash fallback.
                if (a instanceof Comparable) {
                    final int value = ((Comparable) a).compareTo(b);
                    if (value != 0) {
                        return value;
                    }
                } else if (!a.equals(b)) {
                    final int aHash = a.hashCode();
                    final int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    }
                    if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final List<Filter> a = this.getFilterOptions();
            final List<Filter> b = other.getFilterOptions();
            if (a != b) {
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                // The options list takes this branch only if its runtime class implements
                // Comparable; otherwise equals and then hashCode decide.
                if (a instanceof Comparable) {
                    final int value = ((Comparable) a).compareTo(b);
                    if (value != 0) {
                        return value;
                    }
                } else if (!a.equals(b)) {
                    final int aHash = a.hashCode();
                    final int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    }
                    if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof FilterSelector)) {
            return false;
        }
        final FilterSelector boxed = (FilterSelector) o;
        // A null argument fails the instanceof test and gives false; any other FilterSelector
        // matches only when all three fields are equal under the null-safe check.
        return internalEqualityCheck(this.getCurrentFilter(), boxed.getCurrentFilter()) && internalEqualityCheck(this.getFilterTitle(), boxed.getFilterTitle()) && internalEqualityCheck(this.getFilterOptions(), boxed.getFilterOptions());
    }
    
    /**
     * Returns the currentFilter
     */
    public Filter getCurrentFilter() {
        return this.currentFilter;
    }
    
    /**
     * Returns the filterOptions
     */
    public List<Filter> getFilterOptions() {
        return this.filterOptions;
    }
    
    /**
     * Returns the filterTitle
     */
    public String getFilterTitle() {
        return this.filterTitle;
    }
    
    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, with the class seed as the first
        // element, so equal selectors get equal hashes.
        return internalHashCodeCompute(classNameHashCode, this.getCurrentFilter(), this.getFilterTitle(), this.getFilterOptions());
    }
    
    /**
     * Sets the currentFilter to the provided value
     */
    public void setCurrentFilter(final Filter value) {
        this.currentFilter = value;
    }
    
    /**
     * Sets the filterOptions to the provided value
     */
    public void setFilterOptions(final List<Filter> value) {
        // Keeps the caller's list reference itself, so later changes to that list also change this
        // object's equals, hashCode and ordering.
        this.filterOptions = value;
    }
    
    /**
     * Sets the filterTitle to the provided value
     */
    public void setFilterTitle(final String value) {
        this.filterTitle = value;
    }
}
