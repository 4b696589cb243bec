/*
 * Holds the settings of a refinement bar on top of the state inherited from TemplateElement:
 * filters, sorting and season options, change handlers, a podcast id, a client state name and a
 * timeout. It gives these settings value semantics. An element is filled either through its
 * setters or through the nested Builder, whose build creates a fresh element and copies the
 * builder's fields into it via populate. equals, hashCode and compareTo all visit the same nine
 * fields in the same order and also consult the parent class. Every field is a plain mutable
 * reference with no validation, and any of them may be null.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * A refinement bar template element built from RefinementOption elements.
 * 
 */
public class RefinementBarElement
    extends TemplateElement
{

    /**
     * A type-specific constant mixed into every hashCode. Arrays.hashCode of the one-element array
     * gives 31 plus the hash of the class-name string, and it is computed once when the class
     * initialises.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElement");
    private String clientStateName;
    private ToggleRefinementOptionElement downloadFilter;
    /**
     * Handler lists are stored by reference, so a caller who mutates a list after setting it
     * changes this element's equals and hashCode results.
     */
    private List<Method> onChange;
    private List<Method> onChangeWithDownloadFilter;
    private String podcastId;
    private CheckBoxRefinementOptionElement seasonOptions;
    private CheckBoxRefinementOptionElement sortingOptions;
    /**
     * Boxed so that an unset timeout stays null; compareTo sorts a null timeout before any number.
     */
    private Integer timeout;
    private ToggleRefinementOptionElement unplayedFilter;

    /**
     * Leaves every field null until the setters or a Builder fill them.
     */
    public RefinementBarElement() {
        super();
    }

    /**
     * Creates a new Builder for RefinementBarElement.
     * 
     * @return RefinementBarElement.Builder instance
     */
    public static RefinementBarElement.Builder builder() {
        // Returns a new, empty builder on each call, so separate callers do not start from shared
        // builder state.
        return new RefinementBarElement.Builder();
    }

    /**
     * 
     * @param object
     * @param object2
     * @return boolean of true if equal, false if not equal.
     */
    private static boolean internalEqualityCheck(final Object object, final Object object2) {
        // True when both arguments are the same reference, which covers both being null. Otherwise
        // the result comes from the first argument's equals. A null first argument with a non-null
        // second gives false, e.g. (null, "x") is false.
        boolean equals = (object == object2);
        equals = (equals || ((object!= null)&&object.equals(object2)));
        return equals;
    }

    /**
     * 
     * @param args
     * @return hashcode for object instance that is supplied.
     */
    private static int internalHashCodeCompute(final Object... args) {
        // Arrays.hashCode starts at 1 and folds in each argument as 31 times the running value
        // plus that argument's hash, with null counting as 0. Argument order therefore matters,
        // and the int arithmetic wraps on overflow.
        return Arrays.hashCode(args);
    }

    /**
     * Compares field by field; non-comparable fields that differ are ordered by hash code.
     * @param object
     * @return negative, zero or positive as this element orders before, equal to or after the given object
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject object) {
        int result = 0;
        // A null argument yields -1, so this element sorts before null.
        if (object == null) {
            return -1;
        }
        // The same reference is equal without looking at any field.
        if (object == this) {
            return 0;
        }
        // Any SOAObject of another type yields 1, so this element sorts after it.
        if (!(object instanceof RefinementBarElement)) {
            return 1;
        }
        RefinementBarElement refinementBarElement = ((RefinementBarElement) object);
        {
            // Fields are compared in a fixed order and the first difference decides:
            // onChangeWithDownloadFilter, seasonOptions, downloadFilter, timeout, podcastId,
            // sortingOptions, onChange, clientStateName, unplayedFilter. Every block applies the
            // same rules. Identical references are skipped. A null on this side gives -1 and a
            // null on the other side gives 1. Comparable values use their own compareTo, and any
            // other unequal values are ordered by hashCode.
            List<Method> thisValue;
            List<Method> otherValue;
            thisValue = getOnChangeWithDownloadFilter();
            otherValue = refinementBarElement.getOnChangeWithDownloadFilter();
            // The != test checks reference identity, so two equal but distinct lists still go
            // through the checks below.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                // This branch is taken only when the runtime list class itself implements
                // Comparable; otherwise the lists are ordered by hash code.
                if (thisValue instanceof Comparable) {
                    final int test = ((Comparable) thisValue).compareTo(otherValue);
                    if (test != 0) {
                        return test;
                    }
                } else {
                    // Unequal values whose hash codes match count as a tie for this field, and the
                    // comparison moves on to the next field.
                    if (!thisValue.equals(otherValue)) {
                        final int thisHash = thisValue.hashCode();
                        final int otherHash = otherValue.hashCode();
                        // Example: hashes 3 against 7 return -1, so the smaller hash sorts first.
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            CheckBoxRefinementOptionElement thisValue;
            CheckBoxRefinementOptionElement otherValue;
            thisValue = getSeasonOptions();
            otherValue = refinementBarElement.getSeasonOptions();
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                // The instanceof test decides at run time whether the option element orders itself
                // or falls back to equals and hashCode.
                if (thisValue instanceof Comparable) {
                    final int test = ((Comparable) thisValue).compareTo(otherValue);
                    if (test != 0) {
                        return test;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        final int thisHash = thisValue.hashCode();
                        final int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            ToggleRefinementOptionElement thisValue;
            ToggleRefinementOptionElement otherValue;
            thisValue = getDownloadFilter();
            otherValue = refinementBarElement.getDownloadFilter();
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    final int test = ((Comparable) thisValue).compareTo(otherValue);
                    if (test != 0) {
                        return test;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        final int thisHash = thisValue.hashCode();
                        final int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            Integer thisValue;
            Integer otherValue;
            thisValue = getTimeout();
            otherValue = refinementBarElement.getTimeout();
            // For Integer this identity test can be true-unequal for equal values outside the
            // boxing cache. compareTo then returns 0 and the next field is checked.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    // Numeric order: a timeout of 5 against 10 gives -1, so the shorter timeout
                    // sorts first.
                    final int test = ((Comparable) thisValue).compareTo(otherValue);
                    if (test != 0) {
                        return test;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        final int thisHash = thisValue.hashCode();
                        final int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String thisValue;
            String otherValue;
            thisValue = getPodcastId();
            otherValue = refinementBarElement.getPodcastId();
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    // Strings compare lexicographically by char value, e.g. "abc" against "abd"
                    // yields -1, which is 'c' minus 'd'.
                    final int test = ((Comparable) thisValue).compareTo(otherValue);
                    if (test != 0) {
                        return test;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        final int thisHash = thisValue.hashCode();
                        final int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            CheckBoxRefinementOptionElement thisValue;
            CheckBoxRefinementOptionElement otherValue;
            thisValue = getSortingOptions();
            otherValue = refinementBarElement.getSortingOptions();
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    final int test = ((Comparable) thisValue).compareTo(otherValue);
                    if (test != 0) {
                        return test;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        final int thisHash = thisValue.hashCode();
                        final int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> thisValue;
            List<Method> otherValue;
            thisValue = getOnChange();
            otherValue = refinementBarElement.getOnChange();
            // onChange follows the same list rules as onChangeWithDownloadFilter, so it is usually
            // ordered by hash code.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    final int test = ((Comparable) thisValue).compareTo(otherValue);
                    if (test != 0) {
                        return test;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        final int thisHash = thisValue.hashCode();
                        final int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String thisValue;
            String otherValue;
            thisValue = getClientStateName();
            otherValue = refinementBarElement.getClientStateName();
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    final int test = ((Comparable) thisValue).compareTo(otherValue);
                    if (test != 0) {
                        return test;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        final int thisHash = thisValue.hashCode();
                        final int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            ToggleRefinementOptionElement thisValue;
            ToggleRefinementOptionElement otherValue;
            thisValue = getUnplayedFilter();
            otherValue = refinementBarElement.getUnplayedFilter();
            // unplayedFilter is the last field checked before the parent class decides.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (thisValue instanceof Comparable) {
                    final int test = ((Comparable) thisValue).compareTo(otherValue);
                    if (test != 0) {
                        return test;
                    }
                } else {
                    if (!thisValue.equals(otherValue)) {
                        final int thisHash = thisValue.hashCode();
                        final int otherHash = otherValue.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all nine fields tie; the parent class then orders by its own state.
        result = super.compareTo(object);
        return result;
    }

    /**
     * 
     * Equality check for object to be checked.
     * @param object instance of object passed to check for equality.
     * @return boolean of true if equal, false if not equal
     */
    @Override
    public boolean equals(final Object object) {
        // instanceof is false for null, so a null argument yields false without touching any
        // field.
        if (!(object instanceof RefinementBarElement)) {
            return false;
        }
        RefinementBarElement refinementBarElement = ((RefinementBarElement) object);
        // Parent state is checked first. Each later && short-circuits, so once one check fails no
        // further getters are called.
        boolean result = super.equals(object);
        // internalEqualityCheck treats two null values as equal.
        result = (result&&internalEqualityCheck(getOnChangeWithDownloadFilter(), refinementBarElement.getOnChangeWithDownloadFilter()));
        result = (result&&internalEqualityCheck(getSeasonOptions(), refinementBarElement.getSeasonOptions()));
        result = (result&&internalEqualityCheck(getDownloadFilter(), refinementBarElement.getDownloadFilter()));
        result = (result&&internalEqualityCheck(getTimeout(), refinementBarElement.getTimeout()));
        result = (result&&internalEqualityCheck(getPodcastId(), refinementBarElement.getPodcastId()));
        result = (result&&internalEqualityCheck(getSortingOptions(), refinementBarElement.getSortingOptions()));
        result = (result&&internalEqualityCheck(getOnChange(), refinementBarElement.getOnChange()));
        result = (result&&internalEqualityCheck(getClientStateName(), refinementBarElement.getClientStateName()));
        result = (result&&internalEqualityCheck(getUnplayedFilter(), refinementBarElement.getUnplayedFilter()));
        return result;
    }

    /**
     * @return the clientStateName
     */
    public String getClientStateName() {
        return clientStateName;
    }

    /**
     * @return the downloadFilter
     */
    public ToggleRefinementOptionElement getDownloadFilter() {
        return downloadFilter;
    }

    /**
     * @return the onChange
     */
    public List<Method> getOnChange() {
        // Returns the stored list itself rather than a copy, so changes made through it show up in
        // this element.
        return onChange;
    }

    /**
     * @return the onChangeWithDownloadFilter
     */
    public List<Method> getOnChangeWithDownloadFilter() {
        return onChangeWithDownloadFilter;
    }

    /**
     * @return the podcastId
     */
    public String getPodcastId() {
        return podcastId;
    }

    /**
     * @return the seasonOptions
     */
    public CheckBoxRefinementOptionElement getSeasonOptions() {
        return seasonOptions;
    }

    /**
     * @return the sortingOptions
     */
    public CheckBoxRefinementOptionElement getSortingOptions() {
        return sortingOptions;
    }

    /**
     * @return the timeout
     */
    public Integer getTimeout() {
        return timeout;
    }

    /**
     * @return the unplayedFilter
     */
    public ToggleRefinementOptionElement getUnplayedFilter() {
        return unplayedFilter;
    }

    /**
     * 
     * @return integer result hashcode
     */
    @Override
    public int hashCode() {
        // Hashes the parent hash, the class constant and the same nine fields that equals checks,
        // in that order. Two elements that pass equals therefore get equal hashes whenever their
        // parent hashes also match.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnChangeWithDownloadFilter(),
                getSeasonOptions(), getDownloadFilter(), getTimeout(), getPodcastId(), getSortingOptions(),
                getOnChange(), getClientStateName(), getUnplayedFilter());
    }

    /**
     * Public setter for Client State Name
     * @param pClientStateName string.
     */
    public void setClientStateName(final String pClientStateName) {
        this.clientStateName = pClientStateName;
    }

    /**
     * Public setter for Download Filter field
     * @param pDownloadFilter as ToggleRefinementOptionElement
     */
    public void setDownloadFilter(final ToggleRefinementOptionElement pDownloadFilter) {
        this.downloadFilter = pDownloadFilter;
    }

    /**
     * Public setter for onChange field
     * @param pOnChange as list of Method
     */
    public void setOnChange(final List<Method> pOnChange) {
        // Stores the caller's list reference as is; passing null sets the field to null.
        this.onChange = pOnChange;
    }

    /**
     * Public setter for onChangeWithDownloadFilter field
     * @param pOnChangeWithDownloadFilter as list of Method
     */
    public void setOnChangeWithDownloadFilter(final List<Method> pOnChangeWithDownloadFilter) {
        this.onChangeWithDownloadFilter = pOnChangeWithDownloadFilter;
    }

    /**
     * Public setter for Podcast Identifier
     * @param pPodcastId string.
     */
    public void setPodcastId(final String pPodcastId) {
        this.podcastId = pPodcastId;
    }

    /**
     * Public setter for Season Options
     * @param pSeasonOptions as CheckBoxRefinementOptionElement
     */
    public void setSeasonOptions(final CheckBoxRefinementOptionElement pSeasonOptions) {
        this.seasonOptions = pSeasonOptions;
    }

    /**
     * Public setter for Sorting Options
     * @param pSortingOptions as CheckBoxRefinementOptionElement
     */
    public void setSortingOptions(final CheckBoxRefinementOptionElement pSortingOptions) {
        this.sortingOptions = pSortingOptions;
    }

    /**
     * Public setter for Timeout
     * @param pTimeout integer.
     */
    public void setTimeout(final Integer pTimeout) {
        // No range check is made: null, zero and negative values are all stored unchanged.
        this.timeout = pTimeout;
    }

    /**
     * Public setter for Unplayed Filter field
     * @param pUnplayedFilter as ToggleRefinementOptionElement
     */
    public void setUnplayedFilter(final ToggleRefinementOptionElement pUnplayedFilter) {
        this.unplayedFilter = pUnplayedFilter;
    }

    /**
     * 
     * Mutable Builder for RefinementBarElement.
     * 
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        /**
         * Protected, so builder subclasses can read these values in their own populate.
         */
        protected String clientStateName;
        protected ToggleRefinementOptionElement downloadFilter;
        protected List<Method> onChange;
        protected List<Method> onChangeWithDownloadFilter;
        protected String podcastId;
        protected CheckBoxRefinementOptionElement seasonOptions;
        protected CheckBoxRefinementOptionElement sortingOptions;
        protected Integer timeout;
        protected ToggleRefinementOptionElement unplayedFilter;

        /**
         * 
         * @return a new RefinementBarElement populated from this builder
         */
        public RefinementBarElement build() {
            // Creates a new element on each call, so one builder can build several elements. Those
            // elements share the builder's list and option references rather than copies.
            RefinementBarElement result = new RefinementBarElement();
            populate(result);
            return result;
        }

        /**
         * 
         * @param pRefinementBarElement
         */
        protected void populate(final RefinementBarElement pRefinementBarElement) {
            // The parent populate runs first, so inherited template state is set on the same
            // instance before the fields declared here.
            super.populate(pRefinementBarElement);
            // Every field is copied, including nulls, so a field never set on the builder leaves
            // the element's field null.
            pRefinementBarElement.setOnChangeWithDownloadFilter(this.onChangeWithDownloadFilter);
            pRefinementBarElement.setSeasonOptions(this.seasonOptions);
            pRefinementBarElement.setDownloadFilter(this.downloadFilter);
            pRefinementBarElement.setTimeout(this.timeout);
            pRefinementBarElement.setPodcastId(this.podcastId);
            pRefinementBarElement.setSortingOptions(this.sortingOptions);
            pRefinementBarElement.setOnChange(this.onChange);
            pRefinementBarElement.setClientStateName(this.clientStateName);
            pRefinementBarElement.setUnplayedFilter(this.unplayedFilter);
        }

        /**
         * 
         * @return this builder
         */
        public RefinementBarElement.Builder withClientStateName(final String clientStateName) {
            // Each with method overwrites any earlier value and returns this builder for chaining.
            // No checks are made here or in build.
            this.clientStateName = clientStateName;
            return this;
        }

        /**
         * 
         * @return this builder
         */
        public RefinementBarElement.Builder withDownloadFilter(final ToggleRefinementOptionElement downloadFilter) {
            this.downloadFilter = downloadFilter;
            return this;
        }

        /**
         * 
         * @return this builder
         */
        public RefinementBarElement.Builder withOnChange(final List<Method> onChange) {
            this.onChange = onChange;
            return this;
        }

        /**
         * 
         * @return this builder
         */
        public RefinementBarElement.Builder withOnChangeWithDownloadFilter(final List<Method> onChangeWithDownloadFilter) {
            this.onChangeWithDownloadFilter = onChangeWithDownloadFilter;
            return this;
        }

        /**
         * 
         * @return this builder
         */
        public RefinementBarElement.Builder withPodcastId(final String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        /**
         * 
         * @return this builder
         */
        public RefinementBarElement.Builder withSeasonOptions(final CheckBoxRefinementOptionElement seasonOptions) {
            this.seasonOptions = seasonOptions;
            return this;
        }

        /**
         * 
         * @return this builder
         */
        public RefinementBarElement.Builder withSortingOptions(final CheckBoxRefinementOptionElement sortingOptions) {
            this.sortingOptions = sortingOptions;
            return this;
        }

        /**
         * 
         * @return this builder
         */
        public RefinementBarElement.Builder withTimeout(final Integer timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * 
         * @return this builder
         */
        public RefinementBarElement.Builder withUnplayedFilter(final ToggleRefinementOptionElement unplayedFilter) {
            this.unplayedFilter = unplayedFilter;
            return this;
        }

    }

}
