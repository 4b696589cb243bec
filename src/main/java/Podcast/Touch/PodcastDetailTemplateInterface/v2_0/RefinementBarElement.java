/*
 * Holds nine mutable properties: a client state name, a podcast id, a timeout, two checkbox option
 * elements, two toggle option elements, and two lists of Method values. Elements are filled either
 * through the nested Builder, whose populate copies its values through the setters, or field by
 * field through the setters, as RefinementBarElementDeserializer does. equals, hashCode and
 * compareTo all consult the inherited TemplateElement state plus these nine fields. They take the
 * fields in the same order, so a new field has to be added to all three to keep them in step.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class RefinementBarElement extends TemplateElement {
    /**
     * Hash of the fully qualified class name, computed once and mixed into hashCode.
     * Arrays.hashCode over a one-element array gives 31 plus the string's own hashCode. The result
     * depends only on the class name, not on any field value.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElement");

    private String clientStateName;

    private Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement seasonOptions;

    private Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement downloadFilter;

    /**
     * Stored exactly as given by the setter or builder, with no copy. Later changes to the
     * caller's list therefore show through here.
     */
    private List<ZalleDor.v1_0.Method> onChangeWithDownloadFilter;

    private Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement unplayedFilter;

    /**
     * Boxed so that it can be absent. In compareTo a null timeout sorts before any number.
     */
    private Integer timeout;

    private String podcastId;

    private Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement sortingOptions;

    private List<ZalleDor.v1_0.Method> onChange;

    /**
     * Null-safe equality. It is true when both arguments are the same reference, which includes
     * both being null. Otherwise it delegates to obj1.equals, so a null obj1 against a non-null
     * obj2 gives false.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which folds each element as 31 * h + elementHash and
     * counts null as 0. Null fields therefore hash without error.
     */
    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * Compares field by field in this order: clientStateName, seasonOptions, downloadFilter,
     * onChangeWithDownloadFilter, unplayedFilter, timeout, podcastId, sortingOptions, onChange. It
     * returns at the first field that differs and falls back to the superclass comparison when all
     * nine tie. A null argument gives -1, so this element sorts first. An object of another type
     * gives 1, so this element sorts after it.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject that) {
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }

        if (!(that instanceof RefinementBarElement)) {
            return 1;
        }
        // This local variable shadows the class name. From here on in this method,
        // RefinementBarElement means the other object, not the type.
        RefinementBarElement RefinementBarElement = (RefinementBarElement) that;
        {
            String lhsClientStateName = this.getClientStateName();
            String rhsClientStateName = RefinementBarElement.getClientStateName();
            // The reference test comes first, so the same object or two nulls count as a tie for
            // this field. A null on only one side sorts that side first: a null on the left gives
            // -1 and a null on the right gives 1.
            if (lhsClientStateName != rhsClientStateName) {
                if (lhsClientStateName == null) {
                    return -1;
                }
                if (rhsClientStateName == null) {
                    return 1;
                }
                // String is Comparable, so ordering is lexicographic: "a" against "b" gives a
                // negative value, which is returned unchanged. A zero result moves on to the next
                // field.
                if (lhsClientStateName instanceof Comparable) {
                    int retVal = ((Comparable) lhsClientStateName).compareTo(rhsClientStateName);
                    if (retVal != 0) {
                        return retVal;
                    }
                } else if (!lhsClientStateName.equals(rhsClientStateName)) {
                    int lhsHashCode = lhsClientStateName.hashCode();
                    int rhsHashCode = rhsClientStateName.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            CheckBoxRefinementOptionElement lhsSeasonOptions = this.getSeasonOptions();
            CheckBoxRefinementOptionElement rhsSeasonOptions = RefinementBarElement.getSeasonOptions();
            if (lhsSeasonOptions != rhsSeasonOptions) {
                if (lhsSeasonOptions == null) {
                    return -1;
                }
                if (rhsSeasonOptions == null) {
                    return 1;
                }
                // This branch applies only if the option element implements Comparable. Otherwise
                // unequal elements are ordered by their hash codes, and unequal elements with
                // matching hash codes count as a tie for this field.
                if (lhsSeasonOptions instanceof Comparable) {
                    int retVal = ((Comparable) lhsSeasonOptions).compareTo(rhsSeasonOptions);
                    if (retVal != 0) {
                        return retVal;
                    }
                } else if (!lhsSeasonOptions.equals(rhsSeasonOptions)) {
                    int lhsHashCode = lhsSeasonOptions.hashCode();
                    int rhsHashCode = rhsSeasonOptions.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            ToggleRefinementOptionElement lhsDownloadFilter = this.getDownloadFilter();
            ToggleRefinementOptionElement rhsDownloadFilter = RefinementBarElement.getDownloadFilter();
            if (lhsDownloadFilter != rhsDownloadFilter) {
                if (lhsDownloadFilter == null) {
                    return -1;
                }
                if (rhsDownloadFilter == null) {
                    return 1;
                }
                if (lhsDownloadFilter instanceof Comparable) {
                    int retVal = ((Comparable) lhsDownloadFilter).compareTo(rhsDownloadFilter);
                    if (retVal != 0) {
                        return retVal;
                    }
                } else if (!lhsDownloadFilter.equals(rhsDownloadFilter)) {
                    int lhsHashCode = lhsDownloadFilter.hashCode();
                    int rhsHashCode = rhsDownloadFilter.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            List<Method> lhsOnChangeWithDownloadFilter = this.getOnChangeWithDownloadFilter();
            List<Method> rhsOnChangeWithDownloadFilter = RefinementBarElement.getOnChangeWithDownloadFilter();
            if (lhsOnChangeWithDownloadFilter != rhsOnChangeWithDownloadFilter) {
                if (lhsOnChangeWithDownloadFilter == null) {
                    return -1;
                }
                if (rhsOnChangeWithDownloadFilter == null) {
                    return 1;
                }
                // For a list that does not implement Comparable, the hashCode branch decides. For
                // example, hash codes 7 and 12 give -1. Unequal lists with equal hash codes tie
                // here, and the comparison continues with the next field.
                if (lhsOnChangeWithDownloadFilter instanceof Comparable) {
                    int retVal = ((Comparable) lhsOnChangeWithDownloadFilter).compareTo(rhsOnChangeWithDownloadFilter);
                    if (retVal != 0) {
                        return retVal;
                    }
                } else if (!lhsOnChangeWithDownloadFilter.equals(rhsOnChangeWithDownloadFilter)) {
                    int lhsHashCode = lhsOnChangeWithDownloadFilter.hashCode();
                    int rhsHashCode = rhsOnChangeWithDownloadFilter.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            ToggleRefinementOptionElement lhsUnplayedFilter = this.getUnplayedFilter();
            ToggleRefinementOptionElement rhsUnplayedFilter = RefinementBarElement.getUnplayedFilter();
            if (lhsUnplayedFilter != rhsUnplayedFilter) {
                if (lhsUnplayedFilter == null) {
                    return -1;
                }
                if (rhsUnplayedFilter == null) {
                    return 1;
                }
                if (lhsUnplayedFilter instanceof Comparable) {
                    int retVal = ((Comparable) lhsUnplayedFilter).compareTo(rhsUnplayedFilter);
                    if (retVal != 0) {
                        return retVal;
                    }
                } else if (!lhsUnplayedFilter.equals(rhsUnplayedFilter)) {
                    int lhsHashCode = lhsUnplayedFilter.hashCode();
                    int rhsHashCode = rhsUnplayedFilter.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            Integer lhsTimeout = this.getTimeout();
            Integer rhsTimeout = RefinementBarElement.getTimeout();
            // != compares Integer references, so two equal values held in distinct boxes still
            // enter this block. Integer.compareTo then returns 0 and the next field is tried. For
            // timeouts 5 and 10 it returns -1, which is returned.
            if (lhsTimeout != rhsTimeout) {
                if (lhsTimeout == null) {
                    return -1;
                }
                if (rhsTimeout == null) {
                    return 1;
                }
                if (lhsTimeout instanceof Comparable) {
                    int retVal = ((Comparable) lhsTimeout).compareTo(rhsTimeout);
                    if (retVal != 0) {
                        return retVal;
                    }
                } else if (!lhsTimeout.equals(rhsTimeout)) {
                    int lhsHashCode = lhsTimeout.hashCode();
                    int rhsHashCode = rhsTimeout.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            String lhsPodcastId = this.getPodcastId();
            String rhsPodcastId = RefinementBarElement.getPodcastId();
            if (lhsPodcastId != rhsPodcastId) {
                if (lhsPodcastId == null) {
                    return -1;
                }
                if (rhsPodcastId == null) {
                    return 1;
                }
                // podcastId is ordered as a String, in the same way as clientStateName.
                if (lhsPodcastId instanceof Comparable) {
                    int retVal = ((Comparable) lhsPodcastId).compareTo(rhsPodcastId);
                    if (retVal != 0) {
                        return retVal;
                    }
                } else if (!lhsPodcastId.equals(rhsPodcastId)) {
                    int lhsHashCode = lhsPodcastId.hashCode();
                    int rhsHashCode = rhsPodcastId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            CheckBoxRefinementOptionElement lhsSortingOptions = this.getSortingOptions();
            CheckBoxRefinementOptionElement rhsSortingOptions = RefinementBarElement.getSortingOptions();
            if (lhsSortingOptions != rhsSortingOptions) {
                if (lhsSortingOptions == null) {
                    return -1;
                }
                if (rhsSortingOptions == null) {
                    return 1;
                }
                if (lhsSortingOptions instanceof Comparable) {
                    int retVal = ((Comparable) lhsSortingOptions).compareTo(rhsSortingOptions);
                    if (retVal != 0) {
                        return retVal;
                    }
                } else if (!lhsSortingOptions.equals(rhsSortingOptions)) {
                    int lhsHashCode = lhsSortingOptions.hashCode();
                    int rhsHashCode = rhsSortingOptions.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            List<Method> lhsOnChange = this.getOnChange();
            List<Method> rhsOnChange = RefinementBarElement.getOnChange();
            if (lhsOnChange != rhsOnChange) {
                if (lhsOnChange == null) {
                    return -1;
                }
                if (rhsOnChange == null) {
                    return 1;
                }
                // onChange is the last field checked, so when it ties the superclass comparison
                // below decides.
                if (lhsOnChange instanceof Comparable) {
                    int retVal = ((Comparable) lhsOnChange).compareTo(rhsOnChange);
                    if (retVal != 0) {
                        return retVal;
                    }
                } else if (!lhsOnChange.equals(rhsOnChange)) {
                    int lhsHashCode = lhsOnChange.hashCode();
                    int rhsHashCode = rhsOnChange.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // All nine fields tie, so the inherited comparison gives the result.
        return super.compareTo(that);
    }

    /**
     * instanceof also rejects null. The inherited check runs first, then the nine fields in turn
     * with null-safe equality, and the first mismatch stops the evaluation.
     */
    @Override
    public boolean equals(Object that) {
        if (!(that instanceof RefinementBarElement)) {
            return false;
        }
        RefinementBarElement RefinementBarElement = (RefinementBarElement) that;
        return super.equals(that)
                && internalEqualityCheck(this.getClientStateName(), RefinementBarElement.getClientStateName())
                && internalEqualityCheck(this.getSeasonOptions(), RefinementBarElement.getSeasonOptions())
                && internalEqualityCheck(this.getDownloadFilter(), RefinementBarElement.getDownloadFilter())
                && internalEqualityCheck(this.getOnChangeWithDownloadFilter(), RefinementBarElement.getOnChangeWithDownloadFilter())
                && internalEqualityCheck(this.getUnplayedFilter(), RefinementBarElement.getUnplayedFilter())
                && internalEqualityCheck(this.getTimeout(), RefinementBarElement.getTimeout())
                && internalEqualityCheck(this.getPodcastId(), RefinementBarElement.getPodcastId())
                && internalEqualityCheck(this.getSortingOptions(), RefinementBarElement.getSortingOptions())
                && internalEqualityCheck(this.getOnChange(), RefinementBarElement.getOnChange());
    }

    public String getClientStateName() {
        return this.clientStateName;
    }

    public ToggleRefinementOptionElement getDownloadFilter() {
        return this.downloadFilter;
    }

    /**
     * Returns the stored list itself, not a copy. A caller who changes it changes this element's
     * equality and hash.
     */
    public List<Method> getOnChange() {
        return this.onChange;
    }

    public List<Method> getOnChangeWithDownloadFilter() {
        return this.onChangeWithDownloadFilter;
    }

    public String getPodcastId() {
        return this.podcastId;
    }

    public CheckBoxRefinementOptionElement getSeasonOptions() {
        return this.seasonOptions;
    }

    public CheckBoxRefinementOptionElement getSortingOptions() {
        return this.sortingOptions;
    }

    public Integer getTimeout() {
        return this.timeout;
    }

    public ToggleRefinementOptionElement getUnplayedFilter() {
        return this.unplayedFilter;
    }

    /**
     * Combines the superclass hash, the class-name hash and the nine fields, in the order equals
     * checks them, so elements that are equal under equals get equal hashes. The fields are
     * mutable, so changing one after the element is used as a HashMap key or HashSet entry changes
     * its hash.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
                this.getClientStateName(),
                this.getSeasonOptions(),
                this.getDownloadFilter(),
                this.getOnChangeWithDownloadFilter(),
                this.getUnplayedFilter(),
                this.getTimeout(),
                this.getPodcastId(),
                this.getSortingOptions(),
                this.getOnChange());
    }

    /**
     * The setters do no validation: null and any other value are stored unchanged, and null means
     * the property is absent.
     */
    public void setClientStateName(String clientStateName) {
        this.clientStateName = clientStateName;
    }

    public void setDownloadFilter(ToggleRefinementOptionElement downloadFilter) {
        this.downloadFilter = downloadFilter;
    }

    /**
     * The list is stored by reference, as with onChangeWithDownloadFilter.
     */
    public void setOnChange(List<Method> onChange) {
        this.onChange = onChange;
    }

    public void setOnChangeWithDownloadFilter(List<Method> onChangeWithDownloadFilter) {
        this.onChangeWithDownloadFilter = onChangeWithDownloadFilter;
    }

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public void setSeasonOptions(CheckBoxRefinementOptionElement seasonOptions) {
        this.seasonOptions = seasonOptions;
    }

    public void setSortingOptions(CheckBoxRefinementOptionElement sortingOptions) {
        this.sortingOptions = sortingOptions;
    }

    /**
     * Any Integer is accepted, including null, zero or a negative value.
     */
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public void setUnplayedFilter(ToggleRefinementOptionElement unplayedFilter) {
        this.unplayedFilter = unplayedFilter;
    }


    /**
     * Starts an empty Builder in which every field of this class is null until its with-method is
     * called.
     */
    public static Builder builder() {
        return new Builder();
    }


    /**
     * Collects values through chained with-methods and copies them onto a new element in build. It
     * extends TemplateElement.Builder, so inherited values held by the parent builder are applied
     * through super.populate.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String clientStateName;

        protected Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement seasonOptions;

        protected Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement downloadFilter;

        protected List<ZalleDor.v1_0.Method> onChangeWithDownloadFilter;

        protected Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement unplayedFilter;

        protected Integer timeout;

        protected String podcastId;

        protected Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement sortingOptions;

        protected List<ZalleDor.v1_0.Method> onChange;

        /**
         * Each call creates a fresh element, so one builder can produce several. Any list fields
         * are then shared by reference among all of them.
         */
        public RefinementBarElement build() {
            RefinementBarElement result = new RefinementBarElement();
            this.populate(result);
            return result;
        }

        /**
         * super.populate runs first so the inherited fields are set before these ones. The method
         * is protected so that a subclass builder can call it and then add its own fields. Fields
         * never set on the builder are written as null.
         */
        protected void populate(RefinementBarElement result) {
            super.populate(result);
            result.setClientStateName(this.clientStateName);
            result.setSeasonOptions(this.seasonOptions);
            result.setDownloadFilter(this.downloadFilter);
            result.setOnChangeWithDownloadFilter(this.onChangeWithDownloadFilter);
            result.setUnplayedFilter(this.unplayedFilter);
            result.setTimeout(this.timeout);
            result.setPodcastId(this.podcastId);
            result.setSortingOptions(this.sortingOptions);
            result.setOnChange(this.onChange);
        }

        /**
         * Each with-method overwrites the previous value and returns this for chaining, for
         * example builder().withPodcastId(id).withTimeout(30).build().
         */
        public Builder withClientStateName(String clientStateName) {
            this.clientStateName = clientStateName;
            return this;
        }

        public Builder withDownloadFilter(ToggleRefinementOptionElement downloadFilter) {
            this.downloadFilter = downloadFilter;
            return this;
        }

        /**
         * The list is kept by reference and reaches the built element without being copied.
         */
        public Builder withOnChange(List<Method> onChange) {
            this.onChange = onChange;
            return this;
        }

        public Builder withOnChangeWithDownloadFilter(List<Method> onChangeWithDownloadFilter) {
            this.onChangeWithDownloadFilter = onChangeWithDownloadFilter;
            return this;
        }

        public Builder withPodcastId(String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        public Builder withSeasonOptions(CheckBoxRefinementOptionElement seasonOptions) {
            this.seasonOptions = seasonOptions;
            return this;
        }

        public Builder withSortingOptions(CheckBoxRefinementOptionElement sortingOptions) {
            this.sortingOptions = sortingOptions;
            return this;
        }

        public Builder withTimeout(Integer timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder withUnplayedFilter(ToggleRefinementOptionElement unplayedFilter) {
            this.unplayedFilter = unplayedFilter;
            return this;
        }

    }

}
