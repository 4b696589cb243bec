/*
 * Holds the settings of a refinement bar as a mutable bean with nine nullable properties on top of
 * TemplateElement, plus a nested Builder that collects the same properties and copies them onto a
 * new instance. equals, hashCode and the deprecated compareTo all consult the same nine properties
 * in the same order, podcastId first and timeout last, and each also involves the superclass.
 * Adding a property therefore means updating all three methods, plus the Builder's fields, its
 * populate method and a new with-method. Getters and setters pass references straight through, so
 * a list handed in stays shared with the caller.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class RefinementBarElement extends TemplateElement {

    private String clientStateName;
    private ToggleRefinementOptionElement downloadFilter;
    /**
     * onChange and onChangeWithDownloadFilter are lists of Method. To equals, null and an empty
     * list are different values, because the null-tolerant check treats null as equal only to
     * null.
     */
    private List<Method> onChange;
    private List<Method> onChangeWithDownloadFilter;
    private String podcastId;
    private CheckBoxRefinementOptionElement seasonOptions;
    private CheckBoxRefinementOptionElement sortingOptions;
    /**
     * Integer rather than int, so an unset timeout stays null, and compareTo sorts a null timeout
     * before any set value.
     */
    private Integer timeout;
    private ToggleRefinementOptionElement unplayedFilter;

    /**
     * Returns a fresh Builder on every call with all nine properties null, so separate callers
     * never share builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * A varargs wrapper over Arrays.hashCode, which starts at 1 and folds in each element as 31 *
     * result + hash, using 0 for null. Element order therefore matters. For example, element
     * hashes 1 then 2 give 31 * (31 * 1 + 1) + 2 = 994.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Null-tolerant equality. Two nulls match through the reference check, null against a non-null
     * value is unequal, and otherwise the first value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object first, final Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Leaves all nine properties null. Builder.build and the deserializer both start from this
     * constructor and then fill properties through the setters.
     */
    public RefinementBarElement() {
    }

    /**
     * Compares podcastId, seasonOptions, downloadFilter, onChange, clientStateName,
     * unplayedFilter, sortingOptions, onChangeWithDownloadFilter and timeout in turn, returning at
     * the first property that decides, and otherwise falls back to TemplateElement's ordering. A
     * null argument puts this object first (-1). An argument that is not a RefinementBarElement
     * puts this object after it (1).
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject that) {
        if(that == null) {
            return -1;
        }
        if(that == this) {
            return 0;
        }
        if(!(that instanceof RefinementBarElement)) {
            return 1;
        }
        final RefinementBarElement obj = (RefinementBarElement)that;
        
        final String x = this.getPodcastId();
        final String y = obj.getPodcastId();
        // Identical references, including both null, skip the property entirely. Otherwise the
        // null side sorts first: a null podcastId here against "a" in the other object yields -1.
        if(x != y) {
            if(x == null) {
                return -1;
            }
            if(y == null) {
                return 1;
            }
            // String is Comparable, so this branch always runs for podcastId. The hash-code branch
            // matters only for property types that are not Comparable.
            if(x instanceof Comparable) {
                final int result = ((Comparable) x).compareTo(y);
                if(result != 0) {
                    return result;
                }
            } else {
                // Unequal values that are not Comparable are ordered by hash code. When the hashes
                // are equal, the method moves on to the next property, so two unequal values can
                // tie at this step.
                if(!x.equals(y)) {
                    if(x.hashCode() < y.hashCode()) {
                        return -1;
                    }
                    if(x.hashCode() > y.hashCode()) {
                        return 1;
                    }
                }
            }
        }
    
        // seasonOptions and the later element-typed properties go through the same steps. Whether
        // their types implement Comparable decides between their own compareTo and the hash-code
        // fallback.
        final CheckBoxRefinementOptionElement x2 = this.getSeasonOptions();
        final CheckBoxRefinementOptionElement y2 = obj.getSeasonOptions();
        if(x2 != y2) {
            if(x2 == null) {
                return -1;
            }
            if(y2 == null) {
                return 1;
            }
            if(x2 instanceof Comparable) {
                final int result = ((Comparable) x2).compareTo(y2);
                if(result != 0) {
                    return result;
                }
            } else {
                if(!x2.equals(y2)) {
                    if(x2.hashCode() < y2.hashCode()) {
                        return -1;
                    }
                    if(x2.hashCode() > y2.hashCode()) {
                        return 1;
                    }
                }
            }
        }
    
        final ToggleRefinementOptionElement x3 = this.getDownloadFilter();
        final ToggleRefinementOptionElement y3 = obj.getDownloadFilter();
        if(x3 != y3) {
            if(x3 == null) {
                return -1;
            }
            if(y3 == null) {
                return 1;
            }
            if(x3 instanceof Comparable) {
                final int result = ((Comparable) x3).compareTo(y3);
                if(result != 0) {
                    return result;
                }
            } else {
                if(!x3.equals(y3)) {
                    if(x3.hashCode() < y3.hashCode()) {
                        return -1;
                    }
                    if(x3.hashCode() > y3.hashCode()) {
                        return 1;
                    }
                }
            }
        }
    
        // Standard List implementations such as ArrayList are not Comparable, so onChange usually
        // reaches the hash-code fallback, which compares List.hashCode values built from the
        // Method elements.
        final List<Method> x4 = this.getOnChange();
        final List<Method> y4 = obj.getOnChange();
        if(x4 != y4) {
            if(x4 == null) {
                return -1;
            }
            if(y4 == null) {
                return 1;
            }
            if(x4 instanceof Comparable) {
                final int result = ((Comparable) x4).compareTo(y4);
                if(result != 0) {
                    return result;
                }
            } else {
                if(!x4.equals(y4)) {
                    if(x4.hashCode() < y4.hashCode()) {
                        return -1;
                    }
                    if(x4.hashCode() > y4.hashCode()) {
                        return 1;
                    }
                }
            }
        }
    
        final String x5 = this.getClientStateName();
        final String y5 = obj.getClientStateName();
        if(x5 != y5) {
            if(x5 == null) {
                return -1;
            }
            if(y5 == null) {
                return 1;
            }
            if(x5 instanceof Comparable) {
                final int result = ((Comparable) x5).compareTo(y5);
                if(result != 0) {
                    return result;
                }
            } else {
                if(!x5.equals(y5)) {
                    if(x5.hashCode() < y5.hashCode()) {
                        return -1;
                    }
                    if(x5.hashCode() > y5.hashCode()) {
                        return 1;
                    }
                }
            }
        }
    
        final ToggleRefinementOptionElement x6 = this.getUnplayedFilter();
        final ToggleRefinementOptionElement y6 = obj.getUnplayedFilter();
        if(x6 != y6) {
            if(x6 == null) {
                return -1;
            }
            if(y6 == null) {
                return 1;
            }
            if(x6 instanceof Comparable) {
                final int result = ((Comparable) x6).compareTo(y6);
                if(result != 0) {
                    return result;
                }
            } else {
                if(!x6.equals(y6)) {
                    if(x6.hashCode() < y6.hashCode()) {
                        return -1;
                    }
                    if(x6.hashCode() > y6.hashCode()) {
                        return 1;
                    }
                }
            }
        }
    
        final CheckBoxRefinementOptionElement x7 = this.getSortingOptions();
        final CheckBoxRefinementOptionElement y7 = obj.getSortingOptions();
        if(x7 != y7) {
            if(x7 == null) {
                return -1;
            }
            if(y7 == null) {
                return 1;
            }
            if(x7 instanceof Comparable) {
                final int result = ((Comparable) x7).compareTo(y7);
                if(result != 0) {
                    return result;
                }
            } else {
                if(!x7.equals(y7)) {
                    if(x7.hashCode() < y7.hashCode()) {
                        return -1;
                    }
                    if(x7.hashCode() > y7.hashCode()) {
                        return 1;
                    }
                }
            }
        }
    
        final List<Method> x8 = this.getOnChangeWithDownloadFilter();
        final List<Method> y8 = obj.getOnChangeWithDownloadFilter();
        if(x8 != y8) {
            if(x8 == null) {
                return -1;
            }
            if(y8 == null) {
                return 1;
            }
            if(x8 instanceof Comparable) {
                final int result = ((Comparable) x8).compareTo(y8);
                if(result != 0) {
                    return result;
                }
            } else {
                if(!x8.equals(y8)) {
                    if(x8.hashCode() < y8.hashCode()) {
                        return -1;
                    }
                    if(x8.hashCode() > y8.hashCode()) {
                        return 1;
                    }
                }
            }
        }
    
        // Integer is Comparable, so timeouts compare numerically: 5 against 30 gives a negative
        // result.
        final Integer x9 = this.getTimeout();
        final Integer y9 = obj.getTimeout();
        if(x9 != y9) {
            if(x9 == null) {
                return -1;
            }
            if(y9 == null) {
                return 1;
            }
            if(x9 instanceof Comparable) {
                final int result = ((Comparable) x9).compareTo(y9);
                if(result != 0) {
                    return result;
                }
            } else {
                if(!x9.equals(y9)) {
                    if(x9.hashCode() < y9.hashCode()) {
                        return -1;
                    }
                    if(x9.hashCode() > y9.hashCode()) {
                        return 1;
                    }
                }
            }
        }
    
        // Reached only when all nine properties are identical, equal, or tied on hash code, so the
        // inherited TemplateElement ordering decides.
        return super.compareTo(obj);
    

    }

    @Override
    public boolean equals(final Object object) {
        // instanceof also rejects null, so equals(null) returns false.
        if(!(object instanceof RefinementBarElement)) {
            return false;
        }
        final RefinementBarElement that = (RefinementBarElement)object;
        // super.equals is checked first, so inherited TemplateElement state must match before any
        // of the nine properties is compared with the null-tolerant check.
        return super.equals(object) &&
                internalEqualityCheck(this.getPodcastId(), that.getPodcastId()) &&
                internalEqualityCheck(this.getSeasonOptions(), that.getSeasonOptions()) &&
                internalEqualityCheck(this.getDownloadFilter(), that.getDownloadFilter()) &&
                internalEqualityCheck(this.getOnChange(), that.getOnChange()) &&
                internalEqualityCheck(this.getClientStateName(), that.getClientStateName()) &&
                internalEqualityCheck(this.getUnplayedFilter(), that.getUnplayedFilter()) &&
                internalEqualityCheck(this.getSortingOptions(), that.getSortingOptions()) &&
                internalEqualityCheck(this.getOnChangeWithDownloadFilter(), that.getOnChangeWithDownloadFilter()) &&
                internalEqualityCheck(this.getTimeout(), that.getTimeout()) ;
    }

    public String getClientStateName() {
        return  this.clientStateName;
    }

    public ToggleRefinementOptionElement getDownloadFilter() {
        return  this.downloadFilter;
    }

    public List<Method> getOnChange() {
        return  this.onChange;
    }

    public List<Method> getOnChangeWithDownloadFilter() {
        return  this.onChangeWithDownloadFilter;
    }

    public String getPodcastId() {
        return  this.podcastId;
    }

    public CheckBoxRefinementOptionElement getSeasonOptions() {
        return  this.seasonOptions;
    }

    public CheckBoxRefinementOptionElement getSortingOptions() {
        return  this.sortingOptions;
    }

    public Integer getTimeout() {
        return  this.timeout;
    }

    public ToggleRefinementOptionElement getUnplayedFilter() {
        return  this.unplayedFilter;
    }

    /**
     * The hash of the fully qualified class name, computed once at class load through the same
     * wrapper, which for one element is 31 plus the string's hash. Mixing it into hashCode keeps
     * this type's hashes apart from another type whose inherited and own values hash alike.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElement");

    @Override
    public int hashCode() {
        // Combines the inherited hash, the class-name constant and the nine properties in the same
        // order that equals checks them. Every property equals compares is included here, which
        // keeps equal objects at equal hash codes.
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                this.getPodcastId(),
                this.getSeasonOptions(),
                this.getDownloadFilter(),
                this.getOnChange(),
                this.getClientStateName(),
                this.getUnplayedFilter(),
                this.getSortingOptions(),
                this.getOnChangeWithDownloadFilter(),
                this.getTimeout());
    }

    public void setClientStateName(final String value) {
        this.clientStateName = value;
    }

    public void setDownloadFilter(final ToggleRefinementOptionElement value) {
        this.downloadFilter = value;
    }

    /**
     * Stores the list reference as given. Changes the caller makes to that list afterwards show
     * through getOnChange and change equals and hashCode results, which matters if the element is
     * already used as a hash key.
     */
    public void setOnChange(final List<Method> value) {
        this.onChange = value;
    }

    public void setOnChangeWithDownloadFilter(final List<Method> value) {
        this.onChangeWithDownloadFilter = value;
    }

    public void setPodcastId(final String value) {
        this.podcastId = value;
    }

    public void setSeasonOptions(final CheckBoxRefinementOptionElement value) {
        this.seasonOptions = value;
    }

    public void setSortingOptions(final CheckBoxRefinementOptionElement value) {
        this.sortingOptions = value;
    }

    /**
     * Accepts null, which clears the timeout. compareTo then sorts the element before ones with a
     * timeout set.
     */
    public void setTimeout(final Integer value) {
        this.timeout = value;
    }

    public void setUnplayedFilter(final ToggleRefinementOptionElement value) {
        this.unplayedFilter = value;
    }



    /** Implementation of the builder pattern for RefinementBarElement.
     * Usage: {@code new RefinementBarElement.Builder().withProperty(value).build()}
     * It is recommended to use static builder method instead: {@code RefinementBarElement.builder()} */
    public static class Builder extends TemplateElement.Builder {
        /**
         * These fields mirror the element's nine properties and start null. They are protected so
         * a subclass builder can read them in its own populate.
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
         * Every call creates a new element. A reused builder therefore produces distinct
         * instances, but they share the same list and element references.
         */
        public RefinementBarElement build() {
            final RefinementBarElement object = new RefinementBarElement();
            this.populate(object);
            return object;
        }

        /**
         * super.populate runs first so inherited TemplateElement properties are copied before this
         * class's nine. Every property is set, including nulls, so a value never given to the
         * builder leaves the element's property null.
         */
        protected void populate(final RefinementBarElement object) {
            super.populate(object);
            object.setPodcastId(this.podcastId);
            object.setSeasonOptions(this.seasonOptions);
            object.setDownloadFilter(this.downloadFilter);
            object.setOnChange(this.onChange);
            object.setClientStateName(this.clientStateName);
            object.setUnplayedFilter(this.unplayedFilter);
            object.setSortingOptions(this.sortingOptions);
            object.setOnChangeWithDownloadFilter(this.onChangeWithDownloadFilter);
            object.setTimeout(this.timeout);
        }

        /**
         * Each with-method stores its argument without checks and returns this builder for
         * chaining. null is accepted and simply leaves the property null.
         */
        public Builder withClientStateName(final String clientStateName) {
            this.clientStateName = clientStateName;
            return this;
        }

        public Builder withDownloadFilter(final ToggleRefinementOptionElement downloadFilter) {
            this.downloadFilter = downloadFilter;
            return this;
        }

        /**
         * Keeps the caller's list reference, which build later passes on unchanged to the element.
         */
        public Builder withOnChange(final List<Method> onChange) {
            this.onChange = onChange;
            return this;
        }

        public Builder withOnChangeWithDownloadFilter(final List<Method> onChangeWithDownloadFilter) {
            this.onChangeWithDownloadFilter = onChangeWithDownloadFilter;
            return this;
        }

        public Builder withPodcastId(final String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        public Builder withSeasonOptions(final CheckBoxRefinementOptionElement seasonOptions) {
            this.seasonOptions = seasonOptions;
            return this;
        }

        public Builder withSortingOptions(final CheckBoxRefinementOptionElement sortingOptions) {
            this.sortingOptions = sortingOptions;
            return this;
        }

        public Builder withTimeout(final Integer timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder withUnplayedFilter(final ToggleRefinementOptionElement unplayedFilter) {
            this.unplayedFilter = unplayedFilter;
            return this;
        }

    }
}
